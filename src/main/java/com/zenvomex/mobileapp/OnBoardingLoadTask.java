/*
 * Fetches the next batch of brand or category suggestions for UserOnBoardingActivity.
 * fetchSuggestions runs in the background, posts the ids already listed and parses the reply into
 * responseJson. onPostExecute then runs on the UI thread, checks the reply's status, appends one
 * MenuItemData per entry to userOnBoardAdapter and removes the footer when the batch is short. In
 * both steps activity.type picks brands when it is 1 and categories otherwise. Every path of
 * onPostExecute clears LoadingNextData, so OnBoardingScrollListener can start another load.
 */
package com.zenvomex.mobileapp;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

import java.lang.reflect.Array;

import org.json.JSONArray;
import org.json.JSONObject;

final class OnBoardingLoadTask extends AsyncTask {
    final UserOnBoardingActivity activity;

    protected final Object doInBackground(Object aobj[])
    {
        return fetchSuggestions();
    }

    protected final void onPostExecute(Object obj)
    {
        int j;
        super.onPostExecute((String)obj);
        // A null result comes from a null HTTP reply or from a reply that does not parse.
        if(obj == null)
        {
            Toast.makeText(activity, "Unable to process, please try later", Toast.LENGTH_SHORT).show();
            activity.LoadingNextData = false;
            return;
        }
        if(!((String)obj).equalsIgnoreCase("success"))
        {
            Toast.makeText(activity, (String)obj, Toast.LENGTH_SHORT).show();
            activity.LoadingNextData = false;
            return;
        }
        
        try
        {
            // responseJson was set by fetchSuggestions, which AsyncTask finishes before this
            // method runs, and its status field must be "success".
            if(!responseJson.getString("status").equalsIgnoreCase("success"))
            {
                Toast.makeText(activity, "Unable to process, please try later", Toast.LENGTH_SHORT).show();
                activity.LoadingNextData = false;
                return;
            }
            JSONArray jsonarray = responseJson.getJSONArray("content");
            j = jsonarray.length();
            // Brand entries use brand_id, brand_name and brand_image, and category entries use
            // cat_id, cat_name and cat_image. A missing key throws and lands in the catch below.
            if(activity.type == 1)
            {
                for(int i = 0; i < j; i++)
                {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    activity.userOnBoardAdapter.values.add(new MenuItemData(jsonobject.getInt("brand_id"), jsonobject.getString("brand_name"), jsonobject.getString("brand_image")));
                }

            } else
            {
                for(int k = 0; k < j; k++)
                {
                    JSONObject jsonobject1 = jsonarray.getJSONObject(k);
                    activity.userOnBoardAdapter.values.add(new MenuItemData(jsonobject1.getInt("cat_id"), jsonobject1.getString("cat_name"), jsonobject1.getString("cat_image")));
                }

            }
            // A batch of fewer than 16 entries is treated as the last one: the footer is removed
            // and no more loads start.
            if(j < 16)
            {
                activity.listView.removeFooterView(activity.footerView);
                activity.noMoreItems = true;
            }
            activity.userOnBoardAdapter.notifyDataSetChanged();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            Toast.makeText(activity, "Unable to process, please try later", Toast.LENGTH_SHORT).show();
            activity.LoadingNextData = false;
            return;
        }
        activity.LoadingNextData = false;
        return;
    }

    private String fetchSuggestions()
    {
        String s = null;
        // The ids already in the adapter are sent with a trailing comma; for example, ids 3 and 7
        // give "3,7,".
        int i = activity.userOnBoardAdapter.values.size();
        String as[][] = (String[][])Array.newInstance(java.lang.String.class, new int[] {
            1, 2
        });
        StringBuilder stringbuilder = new StringBuilder();
        String s1;
        if(activity.type == 1)
        {
            as[0][0] = "cur_brands";
            for(int l = 0; l < i; l++)
            {
                stringbuilder.append(((MenuItemData)activity.userOnBoardAdapter.values.get(l)).itemId);
                stringbuilder.append(",");
            }

            as[0][1] = stringbuilder.toString();
            s1 = "/dashboard/getBrandSuggestions";
        } else
        {
            as[0][0] = "cur_cats";
            for(int j = 0; j < i; j++)
            {
                stringbuilder.append(((MenuItemData)activity.userOnBoardAdapter.values.get(j)).itemId);
                stringbuilder.append(",");
            }

            as[0][1] = stringbuilder.toString();
            s1 = "/dashboard/getCategorySuggestions";
        }
        // Sentinel replies from HttpHelper become messages for the user; any other reply must
        // parse as a JSON object.
        activity.response = HttpHelper.postMultipart(s1, as, activity);
        if(activity.response == null)
            return s;
        if(activity.response.equals("clientprotocolexception"))
            return "Unable to process, please try later";
        if(activity.response.equals("ioexception"))
            return "No network available";
        if(activity.response.equals("exception"))
            return "Unable to process, please try later";
        try
        {
            responseJson = new JSONObject(activity.response);
            return "success";
        }
        catch(Exception exception) { }
        // Reached only when parsing fails, and onPostExecute then shows the generic message.
        return s;
    }

    /**
     * Written in the background and read in onPostExecute; it holds a value only after a "success"
     * result.
     */
    private JSONObject responseJson;

    private OnBoardingLoadTask(UserOnBoardingActivity useronboardingactivity)
    {
        super();
        activity = useronboardingactivity;
    }

    /**
     * The byte argument is ignored and only selects this package-visible constructor.
     */
    OnBoardingLoadTask(UserOnBoardingActivity useronboardingactivity, byte byte0)
    {
    	this(useronboardingactivity);
    }
}
