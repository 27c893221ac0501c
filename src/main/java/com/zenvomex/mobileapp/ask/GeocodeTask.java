package com.zenvomex.mobileapp.ask;

import android.os.AsyncTask;

import com.zenvomex.mobileapp.maps.AddressLookup;

/**
 * Looks up the location of a city and country in the background.
 */
public final class GeocodeTask extends AsyncTask {

    final AskQuestionFragment owner;

    /**
     * Parameterized Constructor with an AskQuestionFragment as "owner".
     *
     * @param owner The fragment that requested the lookup.
     */
    public GeocodeTask(final AskQuestionFragment owner) {
        this.owner = owner;
    }

    @Override
    protected final void onPreExecute() {

    }

    /**
     * Expects a String[] of address, city and country. The lookup result is read as latitude,
     * longitude, city, country and message.
     */
    @Override
    protected final Object doInBackground(final Object... arg0) {
        String status = null;
        String address = ((String[]) arg0)[0];
        String city = ((String[]) arg0)[1];
        String country = ((String[]) arg0)[2];
        String[] addressFetched =
                AddressLookup.fetchGeocode(address, city, country);

        // Success depends only on latitude being non-null. The longitude must then also parse as a
        // double, or this throws.
        if (addressFetched[0] != null) {
            AskQuestionActivity.MyLat = Double.parseDouble(addressFetched[0]);
            AskQuestionActivity.MyLng = Double.parseDouble(addressFetched[1]);
            AskQuestionActivity.CurrentCity = addressFetched[2];
            AskQuestionActivity.CurrentCountry = addressFetched[3];
            status = "success"; //status is "success" or null

        }
        
       return status;
    }

    /**
     * Shows the found city, or a failure message.
     *
     * @param status "success" or null.
     */
    @Override
    protected final void onPostExecute(final Object status) {
        // A null status means the lookup found nothing usable, and the failure text is shown.
        String statusResult = (String) status; //status can be null
        if (statusResult != null) {
            	owner.locationText.setText(AskQuestionActivity.CurrentCity);
        } else {
        	owner.locationText.setText("Unable to find location");
        }
    }

	@Override
	protected final void onProgressUpdate(Object... values) {
		
	}
}
