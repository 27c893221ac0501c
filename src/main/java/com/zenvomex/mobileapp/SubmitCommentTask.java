/*
 * Posts a new comment to /comment/add using the four values built by CommentSendClickListener, and
 * maps the known error markers to messages. Any other reply counts as success. After success it
 * clears the activity's list and starts a CommentsLoadTask on activity.url to reload the thread.
 */
package com.zenvomex.mobileapp;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

public final class SubmitCommentTask extends AsyncTask {

    protected final Object doInBackground(Object... params) {
    	int i = 0;
        // params must be four strings in key order: entry type, entry id, text, parent id. Extra
        // values are ignored.
        String postUrlsarray[][] = new String[4][2];
        String keys[] = {"var", "var_id", "comment", "parent_id"};
        String values[] = (String[])params;
        int max = 4;
        for(i = 0; i < max; i++)
        {
            postUrlsarray[i][0] = keys[i];
            postUrlsarray[i][1] = (String)values[i];
        }

        String url = "/comment/add";
        activity.response = HttpHelper.postMultipart(url, postUrlsarray, activity);
        if(activity.response == null)
            return null;
        if(activity.response.equals("clientprotocolexception"))
            return "Unable to process, please try later";
        if(activity.response.equals("ioexception")) {
            return "No network available";
        }
        
        
        if(activity.response.equals("exception"))
            return "Unable to process, please try later";
        return "success";
    }

    protected final void onPostExecute(Object obj) {
    	String res = (String)obj;
        // Errors are toasted and stop here. A null result does nothing at all.
        if(res != null && !res.equals("success")) {
            Toast.makeText(activity, res, Toast.LENGTH_LONG).show();
            return;
        }
        // The list is cleared and the adapter notified before the reload, so old rows vanish while
        // the new ones load.
        if(res != null) {
            // The list is cleared first because CommentsLoadTask appends. Error messages are
            // shown above and do not trigger a reload.
            activity.comments_items_list.clear();
            activity.commentsAdapter.notifyDataSetChanged();
            new CommentsLoadTask(activity, (byte) 0).execute(new String[] {
                activity.url
            });
        }
    }

    protected void onPreExecute() {
    }

    protected final void onProgressUpdate(Object aobj[]) {
    }

    final CommentsActivity activity;

    public SubmitCommentTask(CommentsActivity activity) {
        this.activity = activity;
    }
}
