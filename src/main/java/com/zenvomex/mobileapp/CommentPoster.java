/*
 * Posts a new comment from the sale screen and then reloads the sale. The caller passes four
 * strings in this order: var, var_id, comment text and parent_id. They become the multipart form
 * fields sent to "/comment/add". The raw reply is kept in the activity's response field. The three
 * known error markers become user messages and any other reply counts as success, after which the
 * sale page is fetched again with a request to scroll to the bottom.
 */
package com.zenvomex.mobileapp;

import android.os.AsyncTask;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

import java.lang.reflect.Array;

public final class CommentPoster extends AsyncTask {
    final SaleActivity activity;

    public CommentPoster(SaleActivity saleactivity) {
        super();

        this.activity = saleactivity;
    }

    @Override
    protected final Object doInBackground(Object[] comment) {
        String ret_value;
        // Builds a 4 by 2 array where row k holds the field name in [k][0] and its value in
        // [k][1], for example "comment" with the typed text.
        String[][] post_params = (String[][]) Array.newInstance(String.class, new int[]{4, 2});
        post_params[0][0] = "var";
        post_params[0][1] = ((String[])comment)[0];
        post_params[1][0] = "var_id";
        post_params[1][1] = ((String[])comment)[1];
        post_params[2][0] = "comment";
        post_params[2][1] = ((String[])comment)[2];
        post_params[3][0] = "parent_id";
        post_params[3][1] = ((String[])comment)[3];

        this.activity.response = HttpHelper.postMultipart("/comment/add", post_params, this.activity);
        // A null reply becomes a null result, and onPostExecute then does nothing, not even a
        // toast.
        if(this.activity.response == null) {
            ret_value = null;
        }else if(this.activity.response.equals("clientprotocolexception")) {
            ret_value = "Unable to process, please try later";
        }else if(this.activity.response.equals("ioexception")) {
            ret_value = "No network available";
        }else if(this.activity.response.equals("exception")) {
            ret_value = "Unable to process, please try later";
        }else {
            ret_value = "success";
        }

        return ret_value;
    }

    @Override
    protected final void onPostExecute(Object result) {
        String result_str = (String) result;
        if(result_str != null) {
            if(!result_str.equals("success")) {
                Toast.makeText(this.activity, result_str, Toast.LENGTH_LONG).show();
                return;
            }
            // Set before the reload so that SaleDetailsLoader, once it has shown the refreshed
            // comments, scrolls to the bottom and clears the flag.
            this.activity.scrollBottom = true;
            Toast.makeText(this.activity, "Your comment is submitted", Toast.LENGTH_LONG).show();
            new SaleDetailsLoader(this.activity, (byte) 0).execute(new String[]{this.activity.url});
        }
    }

    @Override
    protected final void onPreExecute() {
        // Runs on the UI thread before the request and hides the soft keyboard attached to the
        // comment box.
        super.onPreExecute();
        ((InputMethodManager) this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.activity.commentEt.getWindowToken(), 0);
    }

}
