/*
 * Loads the friend list for FriendsListActivity. onPreExecute shows the activity's dialog, and
 * loadFriends posts the user id to /dashboard/getFriendsList off the UI thread and parses the
 * content array into rows. onPostExecute then dismisses the dialog, updates countTV and hands the
 * rows to the list adapter. The result string doubles as a status: "success", an error text for
 * countTV, or null, which leaves the screen unchanged.
 */
package com.zenvomex.mobileapp;

import android.os.AsyncTask;

import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LoadFriendsTask extends AsyncTask
  {
  public LoadFriendsTask(FriendsListActivity friendslistactivity)
    {
    activity = friendslistactivity;
    }

  protected final Object doInBackground(Object params[])
    {
    String str = loadFriends((String[]) params);
    return str;
    }

  protected final void onPostExecute(Object result)
    {
    String str = (String) result;
    if (activity.dialog.isShowing())
      {
      activity.dialog.dismiss();
      }
    // Only a successful load updates the label and the list; an error message is shown instead.
    if ("success".equals(str))
      {
      // Count wording example: 0 shows "No friends yet", 1 shows "1 friend", and 3 shows "3
      // friends".
      if (activity.followersCount == 0)
        {
        activity.countTV.setText("No friends yet");
        }
      else if (activity.followersCount == 1)
        {
        activity.countTV.setText("1 friend");
        }
      else
        {
        activity.countTV.setText((new StringBuilder(String.valueOf(activity.followersCount)))
                .append(" friends").toString());
        }
      // The adapter is pointed at the activity's list before the rows are appended, so it shows
      // whatever that list already held plus the new rows.
      activity.MyFollowersListAdapter.values = activity.user_items_list;
      // The rows parsed in the background join the list here, on the UI thread.
      activity.user_items_list.addAll(rows);
      activity.MyFollowersListAdapter.notifyDataSetChanged();
      }
    else if (str != null)
      {
      activity.countTV.setText(str);
      }
    }

  protected final void onPreExecute()
    {
    activity.dialog.setMessage("Loading...");
    activity.dialog.show();
    }

  protected final void onProgressUpdate(Object values[])
    {
    }

  private String loadFriends(String params[])
    {
    String s = null;
    String postParams[][] = new String[1][2];
    postParams[0][0] = "user_id";
    postParams[0][1] = params[0];
    activity.response =
            HttpHelper.postMultipart("/dashboard/getFriendsList", postParams, activity);
    // The markers clientprotocolexception, ioexception and exception become messages for countTV;
    // a null response yields null.
    if (activity.response == null)
      s = null;
    else if (activity.response.equals("clientprotocolexception"))
      s = "Unable to process, please try later";
    else if (activity.response.equals("ioexception"))
      s = "No network available";
    else if (activity.response.equals("exception"))
      s = "Unable to process, please try later";
    else
      {
      // "success" is returned only if JSON parsing below completes.
      s = "success";
      try
        {
        JSONObject jsonobject = new JSONObject(activity.response);
        JSONArray jsonarray = jsonobject.getJSONArray("content");
        // followersCount is set from the array length before any row is parsed, so a row that
        // fails to parse leaves the count set while the result becomes the error text.
        activity.followersCount = jsonarray.length();
        for (int i = 0; i < activity.followersCount; i++)
          {
          JSONObject friendJson = jsonarray.getJSONObject(i);
          UserItem user_item = new UserItem(friendJson.getString("image"),
                  friendJson.getString("name"), friendJson.getString("city"),
                  friendJson.getString("country"), friendJson.getInt("user_id"), 1);
          rows.add(user_item);
          }
        }
      catch (Exception e)
        {
        s = "Unable to process, please try later";
        }
      }
    return s;
    }

  final FriendsListActivity activity;
  /**
   * Filled only by loadFriends in the background and read only in onPostExecute, so the activity's
   * list is changed only on the UI thread.
   */
  private final java.util.ArrayList<UserItem> rows = new java.util.ArrayList<UserItem>();

  }
