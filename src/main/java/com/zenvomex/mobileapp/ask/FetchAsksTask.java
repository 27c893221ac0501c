/*
 * Loads one page of the user's asks in the background and appends it to MyAsksActivity's list.
 * loadAsks posts start_index, keeps the raw reply in activity.response and fills
 * activity.ask_items_list. onPostExecute then adds those items to the adapter or handles an empty
 * page. notFirst is true for any start index other than "0". LoadingNextData is cleared after any
 * non-null result is handled.
 */
package com.zenvomex.mobileapp.ask;

import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.network.HttpHelper;

import java.lang.reflect.Array;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FetchAsksTask extends AsyncTask
{
	final MyAsksActivity activity;

	protected final Object doInBackground(Object[] params)
	{
		return loadAsks((String[])params);
	}

	protected final void onPostExecute(Object result)
	{
		String s = (String)result;
		try {
            JSONArray jsonarray;
            AskItem askitem;
            if(s != null)
            {
                // The stored response is parsed again to size the page. Only a "success" result
                // is parsed; an empty page or an error message is sized as an empty array.
                jsonarray = s.equalsIgnoreCase("success") ? (new JSONObject(activity.response)).getJSONArray("asks") : new JSONArray();
                // An error message, including "logout", is shown as a toast, while an empty string
                // falls through and is handled like an empty page.
                if(!s.equalsIgnoreCase("success") && !s.equals(""))
                {
                    Toast.makeText(activity, s, Toast.LENGTH_LONG).show();
                } else
                if(jsonarray.length() == 0)
                {
                    activity.noMoreItems = true;
                    // On the first page an empty result re-adds the footer with the no-asks text;
                    // on later pages the footer is only removed.
                    if(!activity.notFirst)
                    {
                        activity.listView.removeFooterView(activity.footerView);
                        ((TextView)activity.footerView.findViewById(R.id.footer)).setText("You haven't asked anything yet");
                        activity.listView.addFooterView(activity.footerView);
                    } else
                    {
                        activity.listView.removeFooterView(activity.footerView);
                    }
                } else
                {
                    int j = activity.ask_items_list.size();
                    if(j > 0)
                    {
                        for(int i = 0; i < j; i++)
                        {
                            askitem = (AskItem)activity.ask_items_list.get(i);
                            activity.askAdapter.add(askitem);
                        }

                    }
                    activity.askAdapter.notifyDataSetChanged();
                }
                // A successful or empty later page with fewer than 10 items ends paging: for
                // example, 7 items at start index 10 remove the footer and set noMoreItems.
                if(jsonarray.length() < 10 && activity.notFirst && (s.equalsIgnoreCase("success") || s.equals("")))
                {
                    activity.listView.removeFooterView(activity.footerView);
                    activity.noMoreItems = true;
                }
                activity.LoadingNextData = false;
            }
        }
        catch(Exception e)
        {
        }

	}

	FetchAsksTask(MyAsksActivity myasksactivity)
	{
		super();
		activity = myasksactivity;
	}

	private String loadAsks(String params[])
	{
		// A fresh list is made on each call, so onPostExecute appends only this page's items.
		activity.ask_items_list = new ArrayList();
		String s;
		if(!params[0].equals("0"))
			activity.notFirst = true;
		else
			activity.notFirst = false;
		String postData[][] = (String[][])Array.newInstance(java.lang.String.class, new int[] {
			1, 2
		});
		postData[0][0] = "start_index";
		postData[0][1] = params[0];
		activity.response = HttpHelper.postMultipart("/dashboard/fetchask", postData, activity);
		if(activity.response == null)
		{
			s = null;
		}
		else
		{
			if(activity.response.equals("clientprotocolexception"))
				return "Unable to process, please try later";
			if(activity.response.equals("ioexception"))
				return "No network available";
			if(activity.response.equals("exception"))
				return "Unable to process, please try later";
			// An empty body or "[]" means no items, and returning "" lets onPostExecute treat it
			// as an empty page.
			if(activity.response.equals("") || activity.response.equalsIgnoreCase("[]"))
			{
				activity.noMoreItems = true;
				return "";
			}
			if(activity.response.equalsIgnoreCase("logout"))
				return "logout";
			try
			{
				// On a JSON parse failure, the previous JArray and length stay in place, and the
				// loop below uses them.
				activity.jObj = new JSONObject(activity.response);
				activity.JArray = activity.jObj.getJSONArray("asks");
				activity.length = activity.JArray.length();
			}
			catch(JSONException jsonexception)
			{
			}
			int i = 0;
			while(i < activity.length) 
			{
                try
                {
                    JSONObject jsonobject = activity.JArray.getJSONObject(i);
                    AskItem askitem = new AskItem(jsonobject.getInt("ask_id"), jsonobject.getInt("product_id"), jsonobject.getString("pname"), jsonobject.getString("city"), jsonobject.getString("ask_text"), jsonobject.getLong("timestamp"), jsonobject.getInt("count"), jsonobject.getString("image"));
                    activity.ask_items_list.add(askitem);
                    i++;
                }
                catch(JSONException jsonexception1)
                {
                    // Any missing or mistyped field stops the page and returns the exception text,
                    // which onPostExecute shows as a toast.
                    return jsonexception1.toString();
                }
			}
			s = "success";
		}
		return s;
	}
}
