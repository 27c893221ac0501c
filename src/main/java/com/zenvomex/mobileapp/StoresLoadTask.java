package com.zenvomex.mobileapp;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvomex.mobileapp.adapters.ItemCard;
import com.zenvomex.mobileapp.network.HttpHelper;

import java.lang.reflect.Array;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the stores of one market and appends them to the activity's list. params[0] is the
 * market id.
 */
public final class StoresLoadTask extends AsyncTask {
    final StoresInAMarketActivity activity;
    private final java.util.ArrayList<ItemCard> rows = new java.util.ArrayList<ItemCard>();

    public StoresLoadTask(StoresInAMarketActivity storesinamarketactivity)
    {
        super();
        activity = storesinamarketactivity;
    }

    @Override
    protected final void onProgressUpdate(Object aobj[])
    {
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        // Any non-null result removes the footer; success refreshes the list, an error message is shown.
        // A null result leaves the list and footer as they are.
        if((String)obj != null)
        {
            activity.storesList.removeFooterView(activity.footerView);
            if("success".equals(obj))
            {
                // The rows parsed in the background join the list here, on the UI thread.
                activity.storeItemsList.addAll(rows);
                activity.storesAdapter.notifyDataSetChanged();
            } else
            {
                Toast.makeText(activity, (String)obj, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected final void onPreExecute()
    {
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        return loadStores((String[])aobj);
    }

    private String loadStores(String as[])
    {
        String s3 = null;
        String as1[][];
        String s2;
        JSONArray jsonarray;
        as1 = (String[][])Array.newInstance(java.lang.String.class, new int[] {
            1, 2
        });
        as1[0][0] = "market_id";
        as1[0][1] = as[0];
        // The response is kept on the activity. HttpHelper reports failures as marker strings,
        // which the checks below turn into user messages.
        activity.response = HttpHelper.postMultipart("/seller/getStores", as1, activity);
        if(activity.response == null)
            return s3;
        if(activity.response.equals("clientprotocolexception"))
            return "Unable to process, please try later";
        if(activity.response.equals("ioexception"))
            return "No network available";
        if(activity.response.equals("exception"))
            return "Unable to process, please try later";
        try
        {
            jsonarray = new JSONArray(activity.response);
            int i = jsonarray.length();
            // Each store needs image, shop_name, speciality and url. A missing key throws and ends
            // the loop, and the load is reported as failed.
            for(int j = 0; j < i; j++)
            {
                JSONObject jsonobject = jsonarray.getJSONObject(j);
                String s = jsonobject.getString("image");
                String s1 = jsonobject.getString("shop_name");
                String s4 = jsonobject.getString("speciality");
                String s5 = jsonobject.getString("url");
                ItemCard itemcard = new ItemCard(s, s1, s4, s5, 0.0D, 0.0D);
                rows.add(itemcard);
            }
            // The adapter is given the same list instance, so notifyDataSetChanged shows these
            // additions.
            activity.storesAdapter.values = activity.storeItemsList;
        }
        catch(Exception exception1)
        {
            return "Unable to process, please try later";
        }
        // reached only when every row parsed
        s2 = "success";
        return s2;
    }
}
