package com.zenvomex.mobileapp.maps;

/**
 * Keeps MarkedLatLng in step with the dragged marker and re-titles it when the drag ends.
 */
final class MarkerDragHandler implements com.google.android.gms.maps.i {
   final MarkOnMapActivity activity;

   MarkerDragHandler(MarkOnMapActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void b(com.google.android.gms.maps.model.i marker) {
      this.activity.MarkedLatLng = marker.a();
      String progressText = "progress: " + this.activity.MarkedLatLng;
   }

   @Override
   public final void c(com.google.android.gms.maps.model.i marker) {
      this.activity.MarkedLatLng = marker.a();
      String endText = "end: " + this.activity.MarkedLatLng;

      // Failures are ignored, so the marker keeps its previous title.
      try {
         AddressLookup lookup = new AddressLookup(this.activity.MarkedLatLng.a, this.activity.MarkedLatLng.b, this.activity);
         if(lookup.address == null) {
            // Same fallback as a long tap: web lookup by lat/lng when the device geocoder gives no
            // address.
            String[] params = new String[]{"2", this.activity.MarkedLatLng.a + "", this.activity.MarkedLatLng.b + ""};
            new GeocodeTask(this.activity).execute(params);
         } else {
            this.activity.markedMarker.a(lookup.address);
         }
      } catch (Exception e) {
      }
   }

   @Override
   public final void a(com.google.android.gms.maps.model.i marker) {
      if(marker.e()) {
         marker.d();
      }
   }
}
