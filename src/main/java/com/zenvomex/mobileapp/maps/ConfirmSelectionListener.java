package com.zenvomex.mobileapp.maps;

import android.view.View;

final class ConfirmSelectionListener implements View.OnClickListener {
   final MarkOnMapActivity activity;

   ConfirmSelectionListener(MarkOnMapActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      // Requires MarkedLatLng to be set by a tap or drag first; a null value throws here.
      String message = "Lat = " + this.activity.MarkedLatLng.a + " Lng = " + this.activity.MarkedLatLng.b;
      this.activity.intent.putExtra("lat", this.activity.MarkedLatLng.a);
      this.activity.intent.putExtra("lng", this.activity.MarkedLatLng.b);
      // -1 is RESULT_OK; lat and lng go back as double extras.
      this.activity.setResult(-1, this.activity.intent);
      this.activity.finish();
   }
}
