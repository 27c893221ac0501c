/*
 * Refreshes a post's vote display from a URL. doInBackground fetches the body into
 * postActivity.response_validation and maps the helper's error strings to messages. onPostExecute
 * parses that body on the UI thread and updates the total, the up and down arrow icons, and the
 * two vote links. It reads the same vote_status layout as PostDetailsLoader, so a change to that
 * layout affects both classes.
 */
package com.zenvomex.mobileapp;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONObject;

public final class VoteRefreshTask extends AsyncTask {

    final PostActivity postActivity;

    @Override
    protected final Object doInBackground(Object... params) {
        // Only as[0], the URL to fetch, is read.
        String[] as = (String [])params;

        // The body is kept in response_validation, separate from the response field, so this task
        // does not overwrite the body that PostDetailsLoader parses again.
        postActivity.response_validation = HttpHelper.getRequest(as[0], postActivity);

        // Anything other than null or the three error strings counts as success; the body is not
        // checked at this point.
        if (postActivity.response_validation == null)
            return null;
        else if (postActivity.response_validation.equals("clientprotocolexception"))
            return "Unable to process, please try later";
        else if (postActivity.response_validation.equals("ioexception"))
            return "No network available";
        else if (postActivity.response_validation.equals("exception"))
            return "Unable to process, please try later";
        else
            return "success";
    }

    @Override
    protected final void onPostExecute(Object obj) {
        String result = (String)obj;

        if (result != null) {
            // Network and protocol errors show their message, while null shows nothing.
            if (!result.equalsIgnoreCase("success"))
                Toast.makeText(postActivity, result, Toast.LENGTH_LONG).show();
            else {
                try {

                    // Any parse error is swallowed, which leaves the previous count, icons and
                    // links in place.
                    JSONObject json_obj = new JSONObject(postActivity.response_validation);

                    JSONObject onject = json_obj.getJSONObject("vote_status");

                    int total_votes = onject.getInt("count");

                    postActivity.voteCount.setText(String.valueOf(total_votes));

                    JSONObject up_votes_object;
                    JSONObject down_votes_object;

                    up_votes_object = onject.getJSONObject("votes").getJSONObject("up");
                    down_votes_object = onject.getJSONObject("votes").getJSONObject("down");

                    // A status of 0 shows the plain icon; any other value shows the active one.
                    if (up_votes_object.getInt("status") == 0)
                        postActivity.voteUp.setImageResource(R.drawable.ic_voteup);
                    else
                        postActivity.voteUp.setImageResource(R.drawable.ic_voteup_active);

                    if (down_votes_object.getInt("status") == 0)
                        postActivity.voteDown.setImageResource(R.drawable.ic_votedown);
                    else
                        postActivity.voteDown.setImageResource(R.drawable.ic_votedown_active);


                    // The links are stored on the activity and replace those PostDetailsLoader
                    // set, but only once every earlier read in this block has succeeded.
                    postActivity.voteUp_url = up_votes_object.getString("link");
                    postActivity.voteDown_url = down_votes_object.getString("link");

                } catch (Exception e) {
                }


            }
        }
    }

    public VoteRefreshTask(PostActivity postactivity){
        super();
        postActivity = postactivity;
    }
}
