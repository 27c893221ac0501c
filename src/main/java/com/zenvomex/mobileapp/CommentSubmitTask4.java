/*
 * Posts a new comment or reply and refreshes the product screen once the server accepts it.
 * onPreExecute hides the keyboard. The background step then sends var, var_id, comment and
 * parent_id to the comment add endpoint and turns HttpHelper's failure sentinels into messages.
 * onPostExecute either reloads the page through ProductDetailsTask or toasts the error.
 */
package com.zenvomex.mobileapp;

import android.os.AsyncTask;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

public final class CommentSubmitTask4 extends AsyncTask {
    final ProductActivity activity;

    @Override
    protected final Object doInBackground(final Object[] params) {
        // execute arguments must come in this order: var, var_id, comment text, parent_id; each
        // becomes one multipart field.
        String[][] multi_params = new String[4][2];
        multi_params[0][0] = "var";
        multi_params[0][1] = ((String[])params)[0];
        multi_params[1][0] = "var_id";
        multi_params[1][1] = ((String[])params)[1];
        multi_params[2][0] = "comment";
        multi_params[2][1] = ((String[])params)[2];
        multi_params[3][0] = "parent_id";
        multi_params[3][1] = ((String[])params)[3];
        activity.response = HttpHelper.postMultipart("/comment" + "/" + "add", multi_params, activity);
        if (activity.response == null) {
            return null;
        }

        // Any reply that is not null and not one of these three sentinels counts as success; the
        // body itself is not checked.
        if (activity.response.equals("clientprotocolexception")) {
            return "Unable to process, please try later";
        }

        if (activity.response.equals("ioexception")) {
            return "No network available";
        }

        if (activity.response.equals("exception")) {
            return "Unable to process, please try later";
        }

        return "success";
    }

    @Override
    protected final void onPostExecute(final Object res) {
        final String result = (String) res;
        // A "success" result shows the submitted toast and reloads activity.url with scrollBottom
        // set; an error message is shown as a toast instead.
        if ("success".equals(result)) {
            // ProductDetailsTask reads this flag and scrolls the page to the bottom once after the
            // reload.
            activity.scrollBottom = true;
            Toast.makeText(activity, "Your comment is submitted", Toast.LENGTH_LONG).show();
            new ProductDetailsTask(activity, (byte) 0).execute(new String[] { activity.url });
        } else if (result != null) {
            // A null result, meaning no reply at all, shows nothing.
            Toast.makeText(activity, result, Toast.LENGTH_LONG).show();
        }
    }

    public CommentSubmitTask4(final ProductActivity a) {
        super();
        activity = a;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before the request starts, closing the keyboard opened for the
        // comment field.
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(ProductActivity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.commentEt.getWindowToken(), 0);
    }
}
