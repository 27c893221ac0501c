/*
 * Loads one page of a user's activity feed for UserActivitiesActivity and appends it to the list.
 * doInBackground runs fetchActivities off the UI thread. That method posts user_id, start_index
 * and last_id, stores the raw reply in activity.response and fills activity.search_items_list with
 * UserActivityItem rows. onPostExecute then runs on the UI thread, copies those rows into
 * activitiesAdapter, adjusts the footer and clears LoadingNextData. Data passes through fields of
 * the activity; the return value is only a status string: "success", "", a message, or null.
 */
package com.zenvomex.mobileapp;

import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

import java.lang.reflect.Array;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ActivitiesLoadTask extends AsyncTask {
    final UserActivitiesActivity activity;

    /**
     * The arguments arrive as String[] {start index, last record id}, as EndlessScrollListener
     * builds them.
     */
    protected final Object doInBackground(Object aobj[])
    {
        return fetchActivities((String[])aobj);
    }

    protected final void onPostExecute(Object obj)
    {
        String s = (String)obj;
        try
        {
            // A null result, which comes from a null HTTP reply, skips every update, so
            // LoadingNextData keeps the value it had.
            if(s != null)
            {
                // Parses activity.response again rather than the result. Only a "success" result is
                // parsed; any other result is treated as an empty page.
                JSONArray jsonarray = s.equalsIgnoreCase("success") ? new JSONObject(activity.response).getJSONArray("content") : new JSONArray();
                // Any result other than "success" or "" is a message, such as a network error,
                // "logout" or a JSONException text, and is only shown as a toast.
                if(!s.equalsIgnoreCase("success") && !s.equals(""))
                {
                    Toast.makeText(activity, s, Toast.LENGTH_LONG).show();
                } else
                if(jsonarray.length() == 0)
                {
                    // On an empty page the footer is relabelled "No Activities" if this is the
                    // first page, and removed on later pages.
                    activity.noMoreItems = true;
                    if(!activity.notFirst)
                    {
                        activity.activitiesListView.removeFooterView(activity.footerView);
                        ((TextView)activity.footerView.findViewById(R.id.footer)).setText("No Activities");
                        activity.activitiesListView.addFooterView(activity.footerView);
                    } else
                    {
                        activity.activitiesListView.removeFooterView(activity.footerView);
                    }
                } else
                {
                    // Rows are appended after those already in the adapter, in the order the
                    // server sent them.
                    int i = activity.search_items_list.size();
                    if(i > 0)
                    {
                        for(int j = 0; j < i; j++)
                        {
                            UserActivityItem useractivityitem = (UserActivityItem)activity.search_items_list.get(j);
                            activity.activitiesAdapter.add(useractivityitem);
                        }
                    }
                    activity.activitiesAdapter.notifyDataSetChanged();
                }
                // A short later page marks the end of the feed. For example, 7 rows fetched with
                // start_index 11 drop the footer and stop further loads; a short first page keeps
                // its footer.
                if(jsonarray.length() < 10 && activity.notFirst && (s.equals("") || s.equalsIgnoreCase("success")))
                {
                    activity.activitiesListView.removeFooterView(activity.footerView);
                    activity.noMoreItems = true;
                }
                // Cleared last so the scroll listener can start the next page.
                activity.LoadingNextData = false;
            }
        }
        catch(Exception exception)
        {
        }
    }

    /**
     * as[0] is the start index, which is empty for the first page, and as[1] is the last record
     * id.
     */
    private String fetchActivities(String as[])
    {
        String s = null;
        // A fresh list each run keeps rows from an earlier page from being added again.
        activity.search_items_list = new ArrayList();
        if(!as[0].equals(""))
            activity.notFirst = true;
        else
            activity.notFirst = false;
        // Name/value pairs for HttpHelper.postMultipart: row 0 holds user_id, row 1 start_index
        // and row 2 last_id.
        String as1[][] = (String[][])Array.newInstance(java.lang.String.class, new int[] {
            3, 2
        });
        as1[0][0] = "user_id";
        as1[0][1] = (new StringBuilder()).append(activity.userId).toString();
        as1[1][0] = "start_index";
        as1[1][1] = as[0];
        as1[2][0] = "last_id";
        as1[2][1] = as[1];
        activity.response = HttpHelper.postMultipart("/dashboard/fetchActivity", as1, activity);
        // HttpHelper reports failures with the sentinel strings checked below, and each one
        // becomes a message for the user.
        if(activity.response == null)
            return s;
        if(activity.response.equals("clientprotocolexception"))
            return "Unable to process, please try later";
        if(activity.response.equals("ioexception"))
            return "No network available";
        if(activity.response.equals("exception"))
            return "Unable to process, please try later";
        // An empty reply or "[]" means there is nothing more to load. Returning "" makes
        // onPostExecute treat it as an empty page.
        if(activity.response.equals("") || activity.response.equalsIgnoreCase("[]"))
        {
            activity.noMoreItems = true;
            return "";
        }
        if(activity.response.equalsIgnoreCase("logout"))
            return "logout";
        try
        {
            JSONObject jsonobject = new JSONObject(activity.response);
            JSONArray jsonarray2 = jsonobject.getJSONArray("content");
            activity.length = jsonarray2.length();
            for(int k = 0; k < activity.length; k++)
            {
                JSONObject jsonobject2 = jsonarray2.getJSONObject(k);
                int l = jsonobject2.getInt("action_id");
                String s4 = "";
                // action_id picks the caption. An unlisted id leaves the caption empty, but the
                // row is still added; 4, 18 and 19 share the same wording.
                switch(l)
                {
                default:
                    break;

                case 4:
                    s4 = (new StringBuilder("Reported a price for ")).append(jsonobject2.getString("product_name")).toString();
                    break;

                case 13:
                    s4 = (new StringBuilder("Shared about ")).append(jsonobject2.getString("product_name")).toString();
                    break;

                case 14:
                    s4 = (new StringBuilder("Shared about a store ")).append(jsonobject2.getString("store_name")).toString();
                    break;

                case 10:
                    s4 = (new StringBuilder("Requested price for ")).append(jsonobject2.getString("product_name")).toString();
                    break;

                case 17:
                    s4 = (new StringBuilder("Shared about a market ")).append(jsonobject2.getString("market_name")).toString();
                    break;

                case 21:
                    s4 = (new StringBuilder("Reported a sale of ")).append(jsonobject2.getString("sale_name")).toString();
                    break;

                case 22:
                    s4 = (new StringBuilder("Asked \"")).append(jsonobject2.getString("ask_text")).append("\"").toString();
                    break;

                case 18:
                case 19:
                    s4 = (new StringBuilder("Reported a price for ")).append(jsonobject2.getString("product_name")).toString();
                    break;
                }
                // Every entry must carry image, timestamp, url, record_id, action_id, entry_id and
                // delete_rights, or a JSONException is thrown.
                UserActivityItem useractivityitem = new UserActivityItem(jsonobject2.getString("image"), s4, jsonobject2.getLong("timestamp"), jsonobject2.getString("url"), jsonobject2.getInt("record_id"), jsonobject2.getInt("action_id"), jsonobject2.getInt("entry_id"), jsonobject2.getInt("delete_rights"));
                activity.search_items_list.add(useractivityitem);
            }

            return "success";
        }
        catch(JSONException jsonexception)
        {
            // The exception text becomes the result and is shown as a toast. Rows parsed before
            // the failure stay in search_items_list but never reach the adapter.
            return jsonexception.toString();
        }
    }

    private ActivitiesLoadTask(UserActivitiesActivity useractivitiesactivity)
    {
        super();
        activity = useractivitiesactivity;
    }

    /**
     * The byte argument is ignored; this package-visible constructor just delegates to the private
     * one.
     */
    ActivitiesLoadTask(UserActivitiesActivity useractivitiesactivity, byte byte0)
    {
    	this(useractivitiesactivity);      
    }
}
