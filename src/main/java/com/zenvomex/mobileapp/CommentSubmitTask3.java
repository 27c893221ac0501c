/*
 * Submits a comment for a post in the background and then reloads the post so the new comment
 * appears. onPreExecute hides the keyboard. doInBackground sends four form fields and turns the
 * helper's error strings into user messages. On success, onPostExecute sets
 * postActivity.scrollBottom before starting a PostDetailsLoader, whose own onPostExecute reads
 * that flag to scroll to the bottom.
 */
package com.zenvomex.mobileapp;

import android.os.AsyncTask;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

import java.lang.reflect.Array;

public final class CommentSubmitTask3 extends AsyncTask {

   final PostActivity postActivity;
	
	@Override
    protected final Object doInBackground(Object... params) {
	    // The caller must pass at least four strings in the order var, var_id, comment, parent_id;
	    // fewer throws ArrayIndexOutOfBoundsException here on the background thread.
	    String[] as = (String [])params;

        int i = 4;
        int j = 2;
        // Builds a String[4][2] table where each row is one key/value pair of the multipart body.
        String as1[][] = (String[][]) Array.newInstance(String.class, new int[]{i, j});
        as1[0][0] = "var";
        as1[0][1] = as[0];
        as1[1][0] = "var_id";
        as1[1][1] = as[1];
        as1[2][0] = "comment";
        as1[2][1] = as[2];
        as1[3][0] = "parent_id";
        as1[3][1] = as[3];

        postActivity.response = HttpHelper.postMultipart("/comment/add", as1, postActivity);

        // A null response yields null, which onPostExecute treats as "show nothing". Any response
        // that matches none of the three error strings counts as success, without its body being
        // parsed.
        if (postActivity.response == null)
            return null;
        else if (postActivity.response.equals("clientprotocolexception"))
            return "Unable to process, please try later";
        else if (postActivity.response.equals("ioexception"))
            return "No network available";
        else if (postActivity.response.equals("exception"))
            return "Unable to process, please try later";
        else
            return "success";
    }


    @Override
    protected final void onPostExecute(Object obj) {
        String result = (String)obj;


        if("success".equals(result))
        {
            postActivity.scrollBottom=true;
            Toast.makeText(postActivity, "Your comment is submitted", Toast.LENGTH_LONG).show();
            // scrollBottom must be set before this reload starts, because the loader clears it and
            // scrolls only when it is true.
            new PostDetailsLoader(postActivity, (byte) 0).execute(new String[]{postActivity.url});
        }
        else if(result!= null)
        {
            Toast.makeText(postActivity, result, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        InputMethodManager inputmanager = (InputMethodManager)postActivity.getSystemService("input_method");
        inputmanager.hideSoftInputFromWindow(postActivity.commentEt.getWindowToken(), 0);
    }

    public CommentSubmitTask3(PostActivity postactivity){
        super();
        postActivity = postactivity;
    }
}
