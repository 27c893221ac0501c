/*
 * Fetches location suggestions near the share point for the typed text and shows them in the
 * location field's dropdown. onPreExecute puts an animated progress drawable at the right end of
 * the field, and doInBackground posts the text with the share coordinates in the path.
 * onPostExecute removes the drawable, rebuilds the activity's locations, sNames, sIds and sTypes
 * from the reply, and attaches a TwoLineDropdownAdapter.
 */
package com.zenvomex.mobileapp.share;

import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.StoreInfo;
import com.zenvomex.mobileapp.adapters.TwoLineDropdownAdapter;
import com.zenvomex.mobileapp.network.HttpHelper;

import java.util.ArrayList;

import org.json.JSONArray;

final class LocationLoadTask extends AsyncTask {
	
	private LocationLoadTask(ShareSaleActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored.
	 */
	LocationLoadTask(ShareSaleActivity activity, byte b)
	{
		this(activity);
	}
	final ShareSaleActivity activity;
	
	
	/**
	 * Returns null if the task is cancelled before or after the request, or if the request throws,
	 * so onPostExecute shows nothing for a stale search.
	 */
	private String loadLocations(String... params)
        {
            String s = params[0];
    	String result = null;
        if(!isCancelled()){
            try
            {
            	String address = s;
            	String[][] prms = new String[1][2];
            	prms[0][0] = "str";
            	prms[0][1] = address;
            	// The path carries the share latitude and longitude, for example
            	// /sale/saleLocationsLatLng/12.5/77.1, and the text goes in the str field.
            	result = HttpHelper.postMultipart("/sale/saleLocationsLatLng/" + this.activity.shareLat + "/" + this.activity.shareLng, prms, this.activity);
            }
            catch(Exception exception1)
            {
                return result;
            }
            if(isCancelled()){
            	result = null;
            }
        }
    	
            return result;
        }
	

    
    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        final Resources resources = this.activity.getResources();
        Drawable drawable = resources.getDrawable(R.drawable.anim_progressbar);
        this.activity.location.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        // drawables[2] is the right-hand drawable just set, and the cast below needs
        // anim_progressbar to load as an AnimationDrawable.
        this.activity.drawables = this.activity.location.getCompoundDrawables();
        ((AnimationDrawable)this.activity.drawables[2]).start();
    }
    
    @Override
    protected final Object doInBackground(Object aobj[])
    {
        // execute must be given a String[], for example new String[]{text}; any other array type
        // fails this cast.
        return loadLocations((String[])aobj);
    }
    
    @Override
    protected final void onPostExecute(Object obj)
    {
        String s = (String)obj;
        // The spinner is removed on every outcome, including a null result.
        this.activity.location.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        if(s != null)
        {
            ArrayList<StoreInfo> arraylist;
            TwoLineDropdownAdapter twolinedropdownadapter;
            try
            {
                JSONArray jsonarray = new JSONArray(s);
                int i = jsonarray.length();
                this.activity.locations = new ArrayList<StoreInfo>();
                this.activity.sNames = new ArrayList<String>();
                for(int j = 0; j < i; j++)
                {
                    // Only the first 100 results get an id and type in sIds and sTypes, while
                    // sNames and locations hold every result. For example, 120 results give 120
                    // names but ids only for indexes 0 to 99.
                    if(j < 100)
                    {
                    	this.activity.sIds[j] = jsonarray.getJSONObject(j).getInt("trader_id");
                        this.activity.sTypes[j] = jsonarray.getJSONObject(j).getInt("type");
                    }
                    this.activity.sNames.add(jsonarray.getJSONObject(j).getString("title"));
                    // Each StoreInfo takes trader_id, title, body and type; a missing key throws
                    // and goes to the catch.
                    this.activity.locations.add(new StoreInfo(jsonarray.getJSONObject(j).getInt("trader_id"), jsonarray.getJSONObject(j).getString("title"), jsonarray.getJSONObject(j).getString("body"), jsonarray.getJSONObject(j).getInt("type")));
                }

                arraylist = this.activity.locations;
                twolinedropdownadapter = new TwoLineDropdownAdapter(this.activity, R.layout.dropdown_text_twoline, R.id.text1_twoLineDropDown, arraylist);
                this.activity.location.setAdapter(twolinedropdownadapter);
            }
            catch(Exception exception)
            {
                // A malformed reply or missing key stops here without showing the dropdown;
                // locations and sNames may already be partly refilled, so the old adapter is
                // removed to keep picks from indexing the partial lists.
                this.activity.location.setAdapter(null);
                return;
            }
            try{
                this.activity.location.showDropDown();
            }catch(Exception exception){
            }
        }
    }
   

}
