/*
 * Lets a user write a comment response to one ask, identified by the ask_id extra, with submission
 * handled by CommentSubmitClickListener2. The user id starts from the saved UserDetails
 * preferences, where 0 means nobody is logged in, and getLoginDialog shows a lazily built login
 * dialog. While the activity observes the shared LoginNotifier, a successful login stores the new
 * user id and sets autoSubmit. The next onResume then clicks submit once, so the comment goes out
 * without a second tap.
 */
package com.zenvomex.mobileapp.ask;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.SharedSingletons;
import com.zenvomex.mobileapp.LoginNotifier;
import com.zenvomex.mobileapp.DialogFactory;

import java.util.Observable;
import java.util.Observer;

public class AskCommentResponseActivity extends SherlockActivity implements Observer {
    int ask_id;
    EditText commentET;
    private Button submitButton;
    private ActionBar actionBar;
    private boolean autoSubmit;
    int currentUserId;
    boolean fromAskActivity;

    private LoginNotifier appObservable;
    private Dialog loginDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ask_comment_response);
        // 0 is the default when no user has been saved.
        currentUserId = getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getInt("userId", 0);

        appObservable = SharedSingletons.getFollowStore();
        appObservable.addObserver(this);

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle("Respond");
        actionBar.setLogo(null);

        ask_id = getIntent().getExtras().getInt("ask_id");

        commentET = (EditText) findViewById(R.id.comment_askCommentRes);

        submitButton = (Button) findViewById(R.id.submitButton_askCommentRes);

        // Only the presence of the extra counts, so even an extra holding false sets the flag to
        // true.
        if (getIntent().hasExtra("fromAskActivity")) {
            fromAskActivity = true;
        }

        submitButton.setOnClickListener(new CommentSubmitClickListener2(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated here; the Up arrow comes from the action bar and is handled in
        // onOptionsItemSelected.
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returns true for every item, including those that are not handled.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        Bundle bundle = (Bundle) data;
        // Logout notices and non-positive ids leave both the user id and autoSubmit untouched.
        if (bundle.getBoolean("login") && bundle.getInt("user_id") > 0) {
            currentUserId = bundle.getInt("user_id");
            autoSubmit = true;
        }
    }

    final void getLoginDialog() {
        // The dialog is built once and then reused; the second check covers a factory result of
        // null.
        if (loginDialog == null) {
            loginDialog = DialogFactory.createLoginDialog(this);
        }
        if (loginDialog != null) {
            loginDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first resume after autoSubmit is set, then clears it.
        if (autoSubmit && submitButton != null) {
            // The flag is cleared before the click, so a pause and resume caused by the submit
            // itself cannot submit again.
            autoSubmit = false;
            submitButton.performClick();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the registration made in onCreate.
        if (appObservable != null) {
            appObservable.deleteObserver(this);
        }
        super.onDestroy();
    }

}
