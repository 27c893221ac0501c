/*
 * Runs the detailed web geocode off the UI thread and, back on the UI thread, sets the full
 * formatted address as the title of the activity's marked marker, unless it is null. Callers pass
 * exactly three strings: type, then the two query options.
 */
package com.zenvomex.mobileapp.maps;

import android.os.AsyncTask;

public final class GeocodeTask extends AsyncTask {
   final MarkOnMapActivity activity;

   @Override
   protected final Object doInBackground(Object... params) {
      // execute(String...) hands over a String[], so this cast holds for the callers that pass
      // string arrays.
      String[] args = (String[])params;
      String[] result = AddressLookup.fetchDetailedGeocode(args[0], args[1], args[2]);
      // Full formatted address becomes the marker title.
      return result[6];
   }

   @Override
   protected final void onPostExecute(Object value) {
      String title = (String)value;
      if(title != null) {
         this.activity.markedMarker.setTitle(title);
      }

   }

   public GeocodeTask(MarkOnMapActivity activity) {
      this.activity = activity;
   }
}
