/*
 * Fetches a route response for the URL given as the first argument and builds a readable
 * HOME_SNIPPET for the activity's HOME position, then on the UI thread puts that snippet on the
 * Home marker and hands the response to activity.drawPath. isCancelled is checked between the slow
 * steps so a cancelled run returns null and draws nothing.
 */
package com.zenvomex.mobileapp.maps;

import android.os.AsyncTask;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.RuntimeRemoteException;

final class HomeAddressTask extends AsyncTask<Object, Object, Object> {
    final ViewOnMapActivity activity;

    @Override
    protected final Object doInBackground(final Object... urls) {
        if (isCancelled()) {
            return null;
        }

        final HttpFetcher httpFetcher = new HttpFetcher();
        if (isCancelled()) {
            return null;
        }

        String responseString = httpFetcher.fetch((String) urls[0]);
        if (isCancelled()) {
            return null;
        }

        final AddressLookup looker = new AddressLookup(
                activity.HOME.latitude, activity.HOME.longitude, activity);

        // The snippet falls back in order: thoroughfare plus locality when present, then the full
        // address, then geocode entry 6, else entries 7 and 2 joined by a comma.
        if (looker.thoroughfare != null) {
            activity.HOME_SNIPPET = looker.thoroughfare;
            if (looker.locality != null)
                activity.HOME_SNIPPET += (", " + looker.locality);

        } else if (looker.address != null) {
            activity.HOME_SNIPPET = looker.address;

        } else {
            String[] geoc = AddressLookup.fetchDetailedGeocode("2", "" + activity.HOME.latitude, ""
                    + activity.HOME.longitude);

            if (geoc[6] != null)
                activity.HOME_SNIPPET = geoc[6];
            else
                activity.HOME_SNIPPET = geoc[7] + ", " + geoc[2];
        }

        // HOME_SNIPPET is already written here even when the task was cancelled during the lookup;
        // only the response is withheld.
        return isCancelled() ? null : responseString;

    }

    HomeAddressTask(ViewOnMapActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onPostExecute(final Object result) {
        // set the home marker's snippet and draw the route from the response
        final String htmlString = (String) result;
        super.onPostExecute(htmlString);

        if (htmlString != null) {
            if (activity.HOME_SNIPPET != null) {
                Marker homeMarker = activity.Home;
                String snippet = activity.HOME_SNIPPET;
                try {
                    homeMarker.a.b(snippet);
                } catch (RemoteException e) {
                    // RemoteException is checked, so it is rethrown wrapped in the unchecked
                    // RuntimeRemoteException.
                    throw new RuntimeRemoteException(e);
                }
            }

            activity.drawPath(htmlString);
        }
    }
}
