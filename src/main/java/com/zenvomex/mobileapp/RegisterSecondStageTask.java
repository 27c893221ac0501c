/*
 * Sends the stored and current coordinates with the saved user id to the second-stage registration
 * endpoint. In the background step, HttpHelper's error markers are turned into readable messages.
 * Any non-empty result other than "success" is then shown as a long toast.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

import java.lang.reflect.Array;

final class RegisterSecondStageTask extends AsyncTask<Object, Object, Object> {
    final ImageAndLocationActivity activity;

    @Override
    protected final Object doInBackground(Object... params) {
        // Builds a five-row table of name and value pairs for the multipart post.
        String[][] formInput = (String[][]) Array.newInstance(String.class, new int[]{5, 2});
        formInput[0][0] = "lat";
        formInput[0][1] = "" + this.activity.MyLat;
        formInput[1][0] = "lng";
        formInput[1][1] = "" + this.activity.MyLng;
        formInput[2][0] = "user_id";
        // A missing "userId" preference is sent as 0.
        formInput[2][1] = "" + this.activity.getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getInt("userId", 0);
        formInput[3][0] = "cur_lat";
        formInput[3][1] = new StringBuilder(String.valueOf(this.activity.CurrentLat)).toString();
        formInput[4][0] = "cur_lng";
        formInput[4][1] = new StringBuilder(String.valueOf(this.activity.CurrentLng)).toString();
        String result = HttpHelper.postMultipart("/mobile/regUserSecStage", formInput, this.activity);
        // A null response returns null, and onPostExecute then shows nothing.
        if (result == null) {
            return null;
        }
        // The "clientprotocolexception" and "exception" markers get the same retry message. The
        // "ioexception" marker is reported as no network.
        if (result.equals("clientprotocolexception")) {
            return "Unable to process, please try later";
        }
        if (result.equals("ioexception")) {
            return "No network available";
        }
        if (result.equals("exception")) {
            return "Unable to process, please try later";
        }
        return result;
    }

    @Override
    protected final void onPostExecute(Object result) {
        String result2 = (String) result;
        // The server's "success" reply and blank replies are silent. Every other reply text,
        // including the mapped error messages, is shown to the user.
        if (result2 != null && !result2.equalsIgnoreCase("success") && !result2.trim().equals("")) {
            Toast.makeText(this.activity, result2, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected final void onProgressUpdate(Object... objArr) {
    }

    private RegisterSecondStageTask(ImageAndLocationActivity imageAndLocationActivity) {
        this.activity = imageAndLocationActivity;
    }

    RegisterSecondStageTask(ImageAndLocationActivity imageAndLocationActivity, byte b) {
        this(imageAndLocationActivity);
    }

    @Override
    protected final void onPreExecute() {
    }
}
