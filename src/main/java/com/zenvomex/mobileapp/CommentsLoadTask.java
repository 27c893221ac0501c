/*
 * Fetches a comment thread with a GET to the URL in params[0] and flattens it into Comments rows
 * on the background thread. Each top-level comment becomes a level-1 row followed by its replies
 * as level-2 rows. onPreExecute shows the activity's dialog and onPostExecute dismisses it.
 * onPostExecute then appends the collected rows to the activity's list and refreshes the adapter.
 * Error replies come back as messages, which are toasted, and the empty row list is still
 * appended.
 */
package com.zenvomex.mobileapp;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CommentsLoadTask extends AsyncTask
{

    protected final Object doInBackground(Object... params)
    {
        String params1[] = (String[])params;
        String res;
        res = loadComments(params1);
        return res;
    }

    protected final void onPostExecute(Object result)
    {
        String res = (String)result;
        try
        {
            // Exceptions from dismissing are swallowed, so the list update below still runs.
            if(activity.dialog.isShowing())
                activity.dialog.dismiss();
        }
        catch(Exception exception) { }
        if(res != null) {
            // Anything other than "success" is a user-facing message.
            if(!res.equals("success"))
                Toast.makeText(activity, res, Toast.LENGTH_SHORT).show();
            // The adapter shares the list that this task appends to, so callers must clear it
            // before reloading.
            activity.commentsAdapter.values = activity.comments_items_list;
            // The rows parsed in the background join the list here, on the UI thread.
            activity.comments_items_list.addAll(rows);
            activity.commentsAdapter.notifyDataSetChanged();
        }
        
    }

    protected final void onPreExecute()
    {
        activity.dialog.setMessage("Loading...");
        activity.dialog.show();
    }

    protected final void onProgressUpdate(Object... values)
    {
    }

    private CommentsLoadTask(CommentsActivity activity)
    {
        this.activity = activity;
    }

    /**
     * The byte argument is unused. It only selects this package-visible constructor over the
     * private one.
     */
    CommentsLoadTask(CommentsActivity activity, byte b)
    {
        this(activity);
    }

    private String loadComments(String... params)
    {
        activity.response = HttpHelper.getRequest(params[0], activity);
        if(activity.response == null)
            return null;
        if(activity.response.equals("clientprotocolexception"))
            return "Unable to process, please try later";
        if(activity.response.equals("ioexception"))
            return "No network available";
        if(activity.response.equals("exception"))
        {
            return "Unable to process, please try later";
        }
        else
        {
            // A JSONException stops parsing silently. Rows built before it are kept and the result
            // is still "success".
            try
            {
            	
                activity.JArray = new JSONArray(activity.response);
                for(int i = 0; i < activity.JArray.length(); i++) {
                    JSONObject object1 = activity.JArray.getJSONObject(i);
                    JSONArray replArray = object1.getJSONArray("replies");
                    int replCount = replArray.length();
                    // For example, comment 7 with replies 9 and 12 gives rows (7, level 1, parent
                    // 7), (9, level 2, parent 7) and (12, level 2, parent 7).
                    rows.add(new Comments(object1.getString("fname"), object1.getString("comment"), object1.getInt("user_id"), object1.getInt("comment_id"), object1.getLong("timestamp"), object1.getString("src"), 1, object1.getInt("comment_id")));
                    if(replCount > 0)
                        for(int j = 0; j < replCount; j++) {
                        	JSONObject object = replArray.getJSONObject(j);
                        		rows.add(new Comments(object.getString("fname"), object.getString("comment"), object.getInt("user_id"), object.getInt("comment_id"), object.getLong("timestamp"), object.getString("src"), 2, object.getInt("parent_comment_id")));
                        }
                }

            }
            catch(JSONException jsonexception)
            {
            }
            return "success";
        }
    }

    final CommentsActivity activity;
    /**
     * Filled only on the background thread and read only in onPostExecute, so the activity's list
     * is changed only on the UI thread.
     */
    private final java.util.ArrayList<Comments> rows = new java.util.ArrayList<Comments>();
}
