/*
 * Registers a new account in the background from the signup form and then routes the user onward.
 * onPreExecute shows the activity's progress dialog. doInBackground posts the name, email and
 * password fields and reduces the reply to "success", a message to show, or null. onPostExecute
 * dismisses the dialog and acts on that value. The task writes response and userId on
 * SignupActivity, and the success path reads userId back after the background step has set it.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

import java.lang.reflect.Array;

import org.json.JSONObject;

final class RegisterTask extends AsyncTask<String, String, String> {
    final SignupActivity activity;

    RegisterTask(SignupActivity signupActivity) {
        super();
        this.activity = signupActivity;
    }

    @Override
    protected final String doInBackground(String... params) {
        return registerUser();
    }

    @Override
    protected final void onPostExecute(String result) {
        SharedPreferences.Editor editor;
        // The dialog is dismissed on every outcome. A null result then skips all later steps and
        // leaves the screen without a message.
        if (this.activity.dialog.isShowing()) {
            this.activity.dialog.dismiss();
        }
        if (result != null) {
            if (result.equalsIgnoreCase("success")) {
                // Marks this account type as the logged-in one and clears the Google and Facebook
                // flags, then stores the form values. commit writes them synchronously before
                // navigation starts.
                editor = this.activity.getSharedPreferences("UserDetails", Context.MODE_PRIVATE).edit();
                editor.putBoolean("hasLoggedIn", true);
                editor.putBoolean("hasLoggedOut", false);
                editor.putBoolean("zenvomex", true);
                editor.putBoolean("google", false);
                editor.putBoolean("fb", false);
                editor.putString("email", this.activity.emailET.getText().toString());
                editor.putString("password", this.activity.passwordET.getText().toString());
                editor.putString("name", this.activity.userNameET.getText().toString());
                editor.commit();
                this.activity.lOb.announceLogin(this.activity.userId);
                // If either coordinate is exactly 0.0, the location counts as unknown and the user
                // is sent to MyLocationActivity. Otherwise the current coordinates go straight to
                // ImageAndLocationActivity. Both branches finish the signup activity.
                if (!(LocationService.curLat == 0.0d || LocationService.curLng == 0.0d)) {
                    Intent intent = new Intent(this.activity, ImageAndLocationActivity.class);
                    intent.putExtra("user_lat", LocationService.curLat);
                    intent.putExtra("user_lng", LocationService.curLng);
                    intent.putExtra("finish", this.activity.finish);
                    this.activity.startActivity(intent);
                    this.activity.finish();
                } else {
                    Intent intent2 = new Intent(this.activity, MyLocationActivity.class);
                    intent2.putExtra("finish", this.activity.finish);
                    intent2.putExtra("activity", "SignupActivity");
                    this.activity.startActivity(intent2);
                    this.activity.finish();
                }
            } else {
                // Any result other than "success" is a readable message built by registerUser and
                // is shown as it is.
                Toast.makeText(this.activity, result, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        this.activity.dialog.setMessage("Authenticating...");
        this.activity.dialog.show();
    }

    /**
     * Builds a 3-by-2 array with one key/value row per form field and posts it as multipart to the
     * register endpoint.
     */
    private String registerUser() {
        String str = null;
        String[][] nameValuePairs = (String[][]) Array.newInstance(String.class, new int[]{3, 2});
        nameValuePairs[0][0] = "name";
        nameValuePairs[0][1] = ((EditText) this.activity.findViewById(R.id.userName_signup)).getText().toString();
        nameValuePairs[1][0] = "email";
        nameValuePairs[1][1] = ((AutoCompleteTextView) this.activity.findViewById(R.id.email_signup)).getText().toString();
        nameValuePairs[2][0] = "password";
        nameValuePairs[2][1] = ((EditText) this.activity.findViewById(R.id.password_signup)).getText().toString();
        this.activity.response = HttpHelper
                .postMultipart("/mobile/register", nameValuePairs, this.activity);
        // HttpHelper reports failures by returning fixed sentinel strings in place of a body, and
        // each one maps to a user message. A null response leaves the result null.
        if (this.activity.response != null) {
            if (this.activity.response.equals("clientprotocolexception")) {
                str = "Unable to process, please try later";
            } else if (this.activity.response.equals("ioexception")) {
                str = "No network available";
            } else if (this.activity.response.equals("exception")) {
                str = "Unable to process, please try later";
            } else {
                try {
                    // A reply whose status is "error" yields its msg. Any other status counts as
                    // success and must carry an integer user_id, which is saved to UserDetails and
                    // to the activity. A body that is not JSON, or that lacks these keys, ends in
                    // the catch.
                    JSONObject json = new JSONObject(this.activity.response);
                    if (json.getString("status").equalsIgnoreCase("error")) {
                        str = json.getString("msg");
                    } else {
                        SharedPreferences.Editor editor = this.activity
                                .getSharedPreferences("UserDetails", Context.MODE_PRIVATE).edit();
                        editor.putInt("userId", json.getInt("user_id"));
                        editor.commit();
                        this.activity.userId = json.getInt("user_id");
                        str = "success";
                    }
                } catch (Exception e) {
                    str = "Unable to connect please try later";
                }
            }
        }
        return str;
    }
}
