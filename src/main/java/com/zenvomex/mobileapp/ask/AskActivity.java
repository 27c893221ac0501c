/*
 * Shows one ask and the responses to it, identified by the ask_id extra. onCreate inflates the
 * header and footer, wires the header buttons and the list, and starts AskDetailsLoadTask; each
 * onResume starts AskResponsesRefreshTask while the list is visible. The activity observes the
 * shared LoginNotifier so that a login elsewhere updates the responses adapter's user id, and it
 * stops observing in onDestroy. Both Up and Back return the launching intent as the result, with
 * position and response_count added.
 */
package com.zenvomex.mobileapp.ask;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.SplashActivity;
import com.zenvomex.mobileapp.SharedSingletons;
import com.zenvomex.mobileapp.LoginNotifier;
import com.zenvomex.mobileapp.search.SearchActivity;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class AskActivity extends SherlockActivity implements Observer {
    AskResponsesAdapter askResponsesAdapter;

    ProgressBar progressBar;

    View footerView;
    View headerView;
    ListView listView;

    ArrayList response_items_list = new ArrayList();
    /**
     * Sent back in the result on Up and Back; it stays 0 unless assigned elsewhere.
     */
    int response_count;

    String qsn_userName;
    String qsn_userImageUrl;
    protected String qsn_prod_url;
    String qsn_text;
    long qsn_timeStamp;
    public String qsn_city;
    public String qsn_productName;
    public String qsn_tags;
    public double qsn_lat;
    public double qsn_lng;
    int qsn_productId;
    int qsn_ask_id;
    int qsn_userId;
    public Bitmap userImageBitMap;
    ImageView userImageView;
    String url;

    private Typeface minionItalics;
    private ActionBar actionBar;

    /**
     * Echoed back unchanged in the result; it stays 0 when the launching intent has no position
     * extra.
     */
    private int position;

    private LoginNotifier appObservable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ask);

        // Paired with deleteObserver in onDestroy; without that the notifier would keep calling a
        // finished activity.
        appObservable = SharedSingletons.getFollowStore();
        appObservable.addObserver(this);

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle("Ask");
        actionBar.setLogo(null);

        // getExtras() is dereferenced directly, so the launching intent must carry extras; a
        // missing ask_id reads as 0.
        qsn_ask_id = getIntent().getExtras().getInt("ask_id");
        if (getIntent().hasExtra("position")) {
            position = getIntent().getExtras().getInt("position");
        }
        minionItalics = Typeface.createFromAsset(getAssets(), "fonts/MinionPro-It.otf");
        LayoutInflater localLayoutInflater = (LayoutInflater) getSystemService("layout_inflater");
        // listView is still unassigned here, so the header and footer are inflated with a null
        // parent and take no layout params from the list.
        headerView = localLayoutInflater.inflate(R.layout.ask_display_header, listView, false);
        TextView tView = (TextView) headerView.findViewById(R.id.askText_ask);
        tView.setTypeface(minionItalics);
        footerView = localLayoutInflater.inflate(R.layout.footer, listView, false);
        listView = (ListView) findViewById(R.id.askListView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        userImageView = (ImageView) headerView.findViewById(R.id.userImage_ask);

        // Started only after every view above has been looked up; it gets an empty argument array.
        new AskDetailsLoadTask(this).execute(new String[0]);

        listView.setOnItemClickListener(new AskResponseClickListener(this));

        //respond_ask
        RelativeLayout button = (RelativeLayout) headerView.findViewById(R.id.respond_ask);
        button.setOnClickListener(new RespondOptionsClickListener(this));

        RelativeLayout button2 = (RelativeLayout) headerView.findViewById(R.id.askYourQuestion_ask);
        button2.setOnClickListener(new AskQuestionClickListener(this));

        TextView usernameView = (TextView) headerView.findViewById(R.id.userName_ask);

        userImageView.setOnClickListener(new AskUserProfileClickListener(this));
        usernameView.setOnClickListener(new UserImageClickListener3(this));
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the three items handled here; any other item takes whatever super
        // returns.
        boolean flag = true;
        switch (item.getItemId()) {
            default:
                flag = super.onOptionsItemSelected(item);
                break;

            case android.R.id.home:
                // Reuses the launching intent, so its original extras such as ask_id also come
                // back in the result.
                Intent intent = getIntent();
                intent.putExtra("position", position);
                intent.putExtra("response_count", response_count);
                setResult(RESULT_OK, intent);
                finish();
                break;

            case R.id.searchIcon:
                Intent searchIntent = new Intent(AskActivity.this, SearchActivity.class);
                startActivity(searchIntent);
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                break;

            case R.id.socialShareIcon:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // If url has not been set yet, Java string concatenation makes the shared text end
                // in the word null.
                sendIntent.putExtra(Intent.EXTRA_TEXT, SplashActivity.baseUrl + url);
                sendIntent.setType("text/plain");

                Intent shareIntent = new Intent(Intent.ACTION_CHOOSER);
                shareIntent.putExtra(Intent.EXTRA_INTENT, sendIntent);
                shareIntent.putExtra(Intent.EXTRA_TITLE, "title");
                startActivity(shareIntent);
                break;

        }

        return flag;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.post_menu, menu);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    protected void onResume() {
        super.onResume();
        // The activity finishes only when the hasLoggedOut preference is set and the intent
        // explicitly carries toLogin false; without a toLogin extra the default true keeps it
        // open. There is no return, so the refresh check below still runs.
        if (getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getBoolean("hasLoggedOut", false) && !getIntent().getBooleanExtra("toLogin", true))
            this.finish();

        // The refresh is skipped while the list is hidden; the task gets a single empty string.
        if (listView != null && listView.getVisibility() == View.VISIBLE) {
            AskResponsesRefreshTask updateListTask = new AskResponsesRefreshTask(this);
            String[] reqs = {""};
            updateListTask.execute(reqs);
        }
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
    protected void onDestroy() {
        if (appObservable != null) {
            appObservable.deleteObserver(this);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Sets the same result as Up before the default Back handling finishes the activity.
        Intent intent = getIntent();
        intent.putExtra("position", position);
        intent.putExtra("response_count", response_count);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void update(Observable arg0, Object data) {
        Bundle bundle = (Bundle) data;
        // Logouts and non-positive ids are ignored; before the adapter exists, the new id is
        // dropped.
        if (bundle.getBoolean("login") && bundle.getInt("user_id") > 0) {
            if (askResponsesAdapter != null) {
                askResponsesAdapter.currentUserId = bundle.getInt("user_id");
            }
        }
    }
}
