/*
 * Keeps the activity's HOME position, distance label and route in step while a marker is dragged.
 * A drag start removes the drawn route and cancels any pending HomeAddressTask, each drag step
 * sets HOME and recomputes the distance locally with getDistance, and the drag end starts a fresh
 * HomeAddressTask for the new HOME-to-DEST route URL.
 */
package com.zenvomex.mobileapp.maps;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

final class MarkerDragHandler2 implements GoogleMap.OnMarkerDragListener {
    final ViewOnMapActivity activity;

    MarkerDragHandler2(ViewOnMapActivity activity) {
		this.activity = activity;
    }

    @Override
    public final void onMarkerDrag(Marker marker) {
        activity.HOME = marker.getPosition();
        activity.distText.setText("Distance = "
                + activity.getDistance(activity.HOME, activity.DEST, activity.distanceUnit));

    }

    @Override
    public final void onMarkerDragEnd(Marker marker) {
        if (activity.route != null)
            activity.route.remove();

        activity.HOME = marker.getPosition();

        activity.distText.setText("Distance = "
                + activity.getDistance(activity.HOME, activity.DEST, activity.distanceUnit));

        // look up the new home address and redraw the route
        activity.drawPathTask = new HomeAddressTask(activity);
        activity.drawPathTask.execute(activity.makeURL(activity.HOME.latitude, activity.HOME.longitude,
                activity.DEST.latitude, activity.DEST.longitude));
    }

    @Override
    public final void onMarkerDragStart(Marker marker) {
        if (activity.route != null)
            activity.route.remove();

        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        }

        // Cancelling keeps an older task's onPostExecute from drawing a route for a position the
        // marker has already left.
        if (activity.drawPathTask != null)
            activity.drawPathTask.cancel(true);
    }

}
