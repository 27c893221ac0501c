/*
 * Loads the followers of one user in the background while the activity's dialog shows a loading
 * message. The JSON reply fills the activity's user list and follower count. On the UI thread the
 * count label and an adapter over that list are then set up, or an error message replaces the
 * count text.
 */
package com.zenvomex.mobileapp;

import android.os.AsyncTask;

import com.zenvomex.mobileapp.adapters.MyFollowersListAdapter;
import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FollowersLoadTask extends AsyncTask<String, Object, String> {
	final MyFollowersListActivity activity;

	@Override
	protected final String doInBackground(String... strings)
    {return fetchFollowers(strings);
    }

	//load followers
	private String fetchFollowers(String... strings)
    {
        String[][] data = new String[1][2];
        data[0][0] = "user_id";
        data[0][1] = strings[0];
        // The raw reply is kept on the activity, and marker strings from HttpHelper become user
        // messages.
        activity.response = HttpHelper.postMultipart("/dashboard/getFollowersUserList", data, activity);
        if(activity.response != null)
        {
            if(activity.response.equals("clientprotocolexception"))
                return "Unable to process, please try later";
            else
                if(activity.response.equals("ioexception"))
                    return "No network available";
                else
                    if(activity.response.equals("exception"))
                        return "Unable to process, please try later";
                    try
                    {
                        // Expects an object whose content array holds one entry per follower.
                        JSONArray jarray = (new JSONObject(activity.response)).getJSONArray("content");
                        // The count comes from the array length before any entry is read, and
                        // every entry needs all six fields or the whole load fails.
                        activity.followersCount = jarray.length();
                        for(int i = 0; i < activity.followersCount; i++)
                        {
                            JSONObject jobj = jarray.getJSONObject(i);
                            activity.user_items_list.add(new UserItem(jobj.getString("image"),
                            		jobj.getString("name"), jobj.getString("city"), jobj.getString("country"),
                            		jobj.getInt("user_id"), jobj.getInt("is_following")));
                        }

                    }

                    catch(Exception e)
                    {
                        return "Unable to process, please try later";
                    }
                    // Only a fully parsed response reports success; a parse failure is reported as
                    // a message instead.
                    return "success";
        } else
        {
            return null;
        }
    }

	@Override
	protected final void onProgressUpdate(Object... values)
	{
	}
	
	@Override
	protected final void onPreExecute()
	{
		activity.dialog.setMessage("Loading...");
        activity.dialog.show();
	}

	@Override
	protected final void onPostExecute(String result)
	{
		// Dismissed first on every outcome, including null, so the dialog does not stay up after
		// the task ends.
		if (activity.dialog.isShowing()) {
			activity.dialog.dismiss();
        }
		// Constant-first comparison handles a null result, which leaves the label untouched.
		if("success".equals(result))
		{
				// Wording by count: 0 gives No followers yet, 1 gives 1 follower, 7 gives 7
				// followers.
				if(activity.followersCount == 0) {
					activity.countTV.setText("No followers yet");
				} else if(activity.followersCount == 1) {
					activity.countTV.setText("1 follower");
				} else
					activity.countTV.setText(activity.followersCount+" followers");
                
                // The adapter also receives the list view itself.
                MyFollowersListAdapter adapter = new MyFollowersListAdapter(
                		activity, activity.user_items_list, activity.usersList);
                activity.usersList.setAdapter(adapter);
		}
		else if(result != null)
			activity.countTV.setText(result);
	}

	public FollowersLoadTask(MyFollowersListActivity activity) {
        super();
		this.activity = activity;
    }

}
