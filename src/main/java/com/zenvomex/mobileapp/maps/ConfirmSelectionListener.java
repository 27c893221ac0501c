package com.zenvomex.mobileapp.maps;

import android.app.Activity;
import android.view.View;

final class ConfirmSelectionListener implements View.OnClickListener {
   final MarkOnMapActivity activity;

   ConfirmSelectionListener(MarkOnMapActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      // MarkedLatLng starts at the point the caller sent and then follows taps and drags.
      this.activity.intent.putExtra("lat", this.activity.MarkedLatLng.latitude);
      this.activity.intent.putExtra("lng", this.activity.MarkedLatLng.longitude);
      // Lat and lng go back as double extras.
      this.activity.setResult(Activity.RESULT_OK, this.activity.intent);
      this.activity.finish();
   }
}
