/*
 * Handles taps on a marker's info window: the home marker, recognised by its title equalling
 * activity.HOME_TITLE, is ignored, and for any other marker the action depends on
 * activity.location_type_id.
 */
package com.zenvomex.mobileapp.maps;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.zenvomex.mobileapp.MarketActivity;
import com.zenvomex.mobileapp.StoreActivity;

final class InfoWindowClickHandler implements GoogleMap.OnInfoWindowClickListener {
    final ViewOnMapActivity activity;

    InfoWindowClickHandler(ViewOnMapActivity activity) {
		this.activity = activity;
    }

    @Override
    public final void onInfoWindowClick(Marker marker) {
        final boolean currentLocationTapped = marker.getTitle()
                .equals(activity.HOME_TITLE);

        if (!currentLocationTapped) {
            // Type 0 closes this activity; type 1 opens the store screen and types 2 or 3 the
            // market screen, each with activity.url as the "url" extra; any other type does
            // nothing.
            if (activity.location_type_id == 0) {
                activity.finish();
            }

            else if (activity.location_type_id == 1) {
                Intent intent = new Intent(activity,
                        StoreActivity.class);
                intent.putExtra("url", activity.url);
                activity.startActivity(intent);
            }

            else if (activity.location_type_id == 2 || activity.location_type_id == 3) {
                Intent intent = new Intent(activity,
                        MarketActivity.class);
                intent.putExtra("url", activity.url);
                activity.startActivity(intent);
            }
        }
    }
}
