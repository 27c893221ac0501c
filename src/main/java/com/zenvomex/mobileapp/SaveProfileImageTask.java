/*
 * Uploads the profile image for the saved user id. A progress dialog is shown from onPreExecute
 * until onPostExecute. The server reply is turned into "success" or a message: on success it opens
 * UserOnBoardingActivity and closes this screen; any other non-null result is shown as a toast. A
 * successful reply also stores the returned image path in "UserDetails".
 */
package com.zenvomex.mobileapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

import java.lang.reflect.Array;

import org.json.JSONObject;

final class SaveProfileImageTask extends AsyncTask<Object, Object, Object> {
    final ImageAndLocationActivity activity;
    private ProgressDialog progressDialog;

    @Override
    protected final Object doInBackground(Object... params) {
        return uploadProfileImage();
    }

    @Override
    protected final void onPostExecute(Object result) {
        String result2 = (String) result;
        // The dialog is dismissed before the result is checked, so it closes in every path,
        // including a null result.
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        // A null result comes from a null server response and shows nothing, leaving the user on
        // this screen.
        if (result2 != null) {
            if (result2.equalsIgnoreCase("success")) {
                Intent intent = new Intent(this.activity, UserOnBoardingActivity.class);
                intent.putExtra("finish", this.activity.finish);
                intent.putExtra("type", 1);
                this.activity.startActivity(intent);
                this.activity.finish();
                return;
            }
            Toast.makeText(this.activity, result2, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected final void onProgressUpdate(Object... objArr) {
    }

    private SaveProfileImageTask(ImageAndLocationActivity imageAndLocationActivity) {
        this.activity = imageAndLocationActivity;
        // The dialog is created with the task, so each task owns one dialog; onPreExecute shows
        // it.
        this.progressDialog = new ProgressDialog(imageAndLocationActivity);
    }

    SaveProfileImageTask(ImageAndLocationActivity imageAndLocationActivity, byte b) {
        this(imageAndLocationActivity);
    }

    private String uploadProfileImage() {
        try {
            String result;
            // Three name and value rows: user id, the image under a name that depends on
            // imageType, and the imageType itself.
            String[][] params = (String[][]) Array.newInstance(String.class, new int[]{3, 2});
            params[0][0] = "user_id";
            params[0][1] = "" + this.activity.getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getInt("userId", 0);
            // imageType "string" sends base64code as "base64image". "file" sends the same field as
            // "image_file". Any other type sends an empty "base64image".
            if (this.activity.imageType.equalsIgnoreCase("string")) {
                try {
                    params[1][0] = "base64image";
                    params[1][1] = this.activity.base64code;
                } catch (Exception ex) {
                    params[1][0] = "base64image";
                    params[1][1] = "";
                }
            } else if (this.activity.imageType.equalsIgnoreCase("file")) {
                try {
                    params[1][0] = "image_file";
                    params[1][1] = this.activity.base64code;
                } catch (Exception ex2) {
                    params[1][0] = "image_file";
                    params[1][1] = "";
                }
            } else {
                params[1][0] = "base64image";
                params[1][1] = "";
            }
            params[2][0] = "image_type";
            params[2][1] = this.activity.imageType;
            // The post runs inside the outer try, so an exception while building or sending the
            // request ends with the large-image message below.
            result = HttpHelper.postMultipart("/mobile/create64profileimage", params, this.activity);
            if (result == null) {
                return null;
            }
            // The error markers map as in RegisterSecondStageTask: protocol and generic errors ask
            // the user to retry, and an I/O error reports no network.
            if (result.equals("clientprotocolexception")) {
                result = "Unable to process, please try later";
            } else if (result.equals("ioexception")) {
                result = "No network available";
            } else if (!result.equals("exception")) {
                // Any other reply is read as JSON. Its "image" field is saved as userImagePath,
                // and its "status" field becomes the task result, so "success" leads to
                // onboarding.
                try {
                    SharedPreferences.Editor editorUserDetails = this.activity.getSharedPreferences("UserDetails", Context.MODE_PRIVATE).edit();
                    editorUserDetails.putString("userImagePath", new JSONObject(result).getString("image"));
                    editorUserDetails.commit();
                    // The path is committed before status is read, so a reply with an image but no
                    // status still saves the path and shows the save-failed message.
                    return new JSONObject(result).getString("status");
                } catch (Exception ex22) {
                    return "Unable to save the image, please try later from profile";
                }
            } else {
                result = "Unable to process, please try later";
            }
            return result;
        } catch (Exception ex222) {
            // Any exception escaping the inner handlers reaches this message, whatever its cause.
            return "You have selected a large size image. Try selecting a low size image or take a new picture";
        }
    }

    @Override
    protected final void onPreExecute() {
        this.progressDialog.setMessage("Saving image...");
        this.progressDialog.show();
    }
}
