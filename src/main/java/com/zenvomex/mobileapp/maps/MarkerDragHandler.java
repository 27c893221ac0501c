/*
 * Keeps MarkOnMapActivity's MarkedLatLng in step with the marker while it is dragged. When the
 * drag ends, it retitles the marker with the device geocoder's address, or with a GeocodeTask
 * result when that address is null. The info window is hidden when a drag starts.
 */
package com.zenvomex.mobileapp.maps;

final class MarkerDragHandler implements com.google.android.gms.maps.GoogleMap.OnMarkerDragListener {
   final MarkOnMapActivity activity;

   MarkerDragHandler(MarkOnMapActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onMarkerDrag(com.google.android.gms.maps.model.Marker marker) {
      // Updating on every move means the confirm button sends the current point even if the drag
      // never ends normally.
      this.activity.MarkedLatLng = marker.getPosition();
   }

   @Override
   public final void onMarkerDragEnd(com.google.android.gms.maps.model.Marker marker) {
      this.activity.MarkedLatLng = marker.getPosition();
      // Any exception from the lookup or from starting the task is ignored, so the marker simply
      // keeps its old title.
      try {
         AddressLookup lookup = new AddressLookup(this.activity.MarkedLatLng.latitude, this.activity.MarkedLatLng.longitude, this.activity);
         if(lookup.address == null) {
            String[] params = new String[]{"2", this.activity.MarkedLatLng.latitude + "", this.activity.MarkedLatLng.longitude + ""};
            new GeocodeTask(this.activity).execute(params);
         } else {
            this.activity.markedMarker.setTitle(lookup.address);
         }
      } catch (Exception e) {
      }
   }

   @Override
   public final void onMarkerDragStart(com.google.android.gms.maps.model.Marker marker) {
      if(marker.isInfoWindowShown()) {
         marker.hideInfoWindow();
      }
   }
}
