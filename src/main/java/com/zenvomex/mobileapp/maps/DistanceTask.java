/*
 * Computes the walking distance between the activity's home and destination coordinates off the UI
 * thread and shows it in the activity's distance label. fetchDistance builds a directions request
 * from homeLat/homeLng and destLat/destLng, reads the JSON reply, takes the metre value of the
 * first leg and formats it by activity.distanceUnit. onPostExecute sets the label only for a
 * non-null string, so any failure leaves the previous text in place.
 */
package com.zenvomex.mobileapp.maps;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

import org.json.JSONObject;
import org.json.JSONTokener;

final class DistanceTask extends AsyncTask<Object, Object, Object> {
    final ViewOnMapActivity activity;

    @Override
    protected final Object doInBackground(final Object... params) {
        return fetchDistance();
    }

    DistanceTask(ViewOnMapActivity activity) {
		this.activity = activity;
    }

    @Override
    protected final void onPostExecute(final Object result) {
        // fetchDistance returns only a String or null, so this cast holds.
        final String distance = (String) result;
        super.onPostExecute(distance);

        if (distance != null) {
            activity.distText.setText("Distance = " + distance);
        }
    }

    private String fetchDistance() {

        StringBuilder urlString = new StringBuilder();
        urlString.append(AddressLookup.mapsApiHost + "/maps/api/directions/json?");
        urlString.append("origin=");// from
        urlString.append(Double.toString(activity.homeLat));
        urlString.append(",");
        urlString.append(Double.toString(activity.homeLng));
        urlString.append("&destination=");// to
        urlString.append(Double.toString(activity.destLat));
        urlString.append(",");
        urlString.append(Double.toString(activity.destLng));
        urlString.append("&mode=walking&sensor=true");

        // get the data through the url
        String ret = null;
        try {
            URL url = new URL(urlString.toString());
            HttpURLConnection urlConnection = (HttpURLConnection) url
                    .openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.connect();
            // Lines are joined without separators, which keeps the JSON valid because raw line
            // breaks can only sit between tokens.
            String temp, response = "";
            try {
                InputStream inStream = urlConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        inStream));
                try {
                    while ((temp = reader.readLine()) != null) {
                        response += temp;
                    }
                } finally {
                    reader.close();
                    inStream.close();
                }
            } finally {
                urlConnection.disconnect();
            }

            // create json object from the response string
            JSONObject jsonObject = (JSONObject) new JSONTokener(response)
                    .nextValue();
            // navigate through the tree and get distance routes
            jsonObject = jsonObject.getJSONArray("routes").getJSONObject(0);
            // parse legs
            jsonObject = jsonObject.getJSONArray("legs").getJSONObject(0);
            // get distance

            int distId = 0;
            // Only routes[0].legs[0] is read; a reply without routes makes getJSONObject(0) throw,
            // the catch below takes it and the method returns null.
            JSONObject jsonObjectDist = jsonObject.getJSONObject("distance");

            distId = jsonObjectDist.getInt("value");

            // "#.#" keeps at most one decimal and drops a trailing zero: 2500 metres gives "2.5
            // Kms", 1000 gives "1 Kms", and 2500 / 1609.34 = 1.553... gives "1.6 Miles".
            final DecimalFormat df = new DecimalFormat("#.#");

            ret = null;

            // Only distanceUnit 1 selects kilometres; every other value falls through to miles at
            // 1609.34 metres each.
            if (activity.distanceUnit == 1) {
                ret = df.format(distId / 1000.0) + " Kms";
            } else {
                ret = df.format(distId / 1609.34) + " Miles";
            }

        } catch (Exception e) {
        }

        return ret;
    }
}
