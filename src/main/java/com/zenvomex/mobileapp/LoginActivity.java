/*
 * Login screen that suggests the device's Google account names in the email field. It wires the
 * login button, the password field's editor action, the social sign-in icons and the reset link to
 * listener classes, each given this activity so they can reach its fields and shared progress
 * dialog. When resumed after a logout, it closes itself unless the intent asks to stay. Start and
 * stop are reported to analytics.
 */
package com.zenvomex.mobileapp;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;

public class LoginActivity extends SherlockActivity {
    ProgressDialog dialog;
    AutoCompleteTextView emailET;
    private ArrayList email_ids;
    private TextView facebookIcon;
    private TextView googlePlusIcon;
    LoginNotifier sessionManager;
    public TextView passwordET;
    public String response;
    public String userAccType;
    public String userCity;
    public int userId;
    public String userImage;
    public float userLat;
    public float userLng;
    public String userName = "";
    boolean finish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = SharedSingletons.getFollowStore();
        // Read once at creation; false when the extra is absent.
        finish = getIntent().getBooleanExtra("finish", false);
        setContentView(R.layout.login);
        getSupportActionBar().hide();
        Account[] accounts = ((AccountManager) getSystemService(Context.ACCOUNT_SERVICE)).getAccounts();
        email_ids = new ArrayList();
        for (Account account : accounts) {
            // Only Google-type accounts are kept; for these the account name is the email address.
            if (account.type.equalsIgnoreCase("com.google")) {
                String emailId = account.name;
                email_ids.add(emailId);

            }
        }
        TextView forgotPassword = (TextView) findViewById(R.id.passwordReset_login);
        dialog = new ProgressDialog(this);
        passwordET = (EditText) findViewById(R.id.password_login);
        emailET = (AutoCompleteTextView) findViewById(R.id.email_login);
        // The adapter wraps the list built above, so suggestions are fixed for the life of the
        // activity.
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, email_ids);
        emailET.setAdapter(adapter);
        facebookIcon = (TextView) findViewById(R.id.fbLoginTV);
        googlePlusIcon = (TextView) findViewById(R.id.googleLoginTV);
        Button loginButton = (Button) findViewById(R.id.loginButton_login);

        loginButton.setOnClickListener(new LoginButtonClickListener(this));
        // The login button is passed in so the keyboard's action key on the password field can
        // lead to the same login path.
        passwordET.setOnEditorActionListener(new LoginEditorActionListener(this, loginButton));
        facebookIcon.setOnClickListener(new OpenFacebookLoginListener(this));
        googlePlusIcon.setOnClickListener(new OpenGoogleLoginListener(this));
        forgotPassword.setOnClickListener(new ForgotPasswordClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The missing "toLogin" extra defaults to true, so the screen closes only after a logout
        // when the caller explicitly passed false.
        if (getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getBoolean("hasLoggedOut", false) && !getIntent().getBooleanExtra("toLogin", true)) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing on pause keeps the dialog from staying attached to a window that is going
        // away.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with activityStop in onStop so analytics can track time on this screen.
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }
}
