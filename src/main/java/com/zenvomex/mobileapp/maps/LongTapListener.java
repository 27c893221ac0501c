/*
 * Places the marker on a long tap in MarkOnMapActivity. It records the tapped point in
 * MarkedLatLng and adds a new marker there with the activity's markerId drawable as its icon. It
 * then titles the marker with the device geocoder's address, or starts a GeocodeTask when that
 * address is null. When there is no earlier marker, a toast explains dragging instead.
 */
package com.zenvomex.mobileapp.maps;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.RemoteException;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;

final class LongTapListener implements com.google.android.gms.maps.GoogleMap.OnMapLongClickListener {
   final MarkOnMapActivity activity;

   LongTapListener(MarkOnMapActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onMapLongClick(LatLng latLng) {
      this.activity.MarkedLatLng = latLng;
      if(this.activity.markedMarker != null) {
         com.google.android.gms.maps.model.Marker oldMarker = this.activity.markedMarker;

         try {
            // A RemoteException from this call on the previous marker is rethrown as the unchecked
            // RuntimeRemoteException.
            oldMarker.a.a();
         } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
         }
      } else {
         Toast.makeText(this.activity, "Long tap to start dragging the marker.", Toast.LENGTH_LONG).show();
      }

      Resources resources = this.activity.getResources();
      MarkerOptions markerOptions = (new MarkerOptions()).position(this.activity.MarkedLatLng);
      // The icon is decoded from the markerId resource on every long tap.
      Bitmap icon = BitmapFactory.decodeResource(resources, this.activity.markerId);
      markerOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(icon));
      this.activity.markedMarker = this.activity.map.addMarker(markerOptions);
      this.activity.markedMarker.showInfoWindow();
      AddressLookup lookup = new AddressLookup(latLng.latitude, latLng.longitude, this.activity);
      // Fall back to the web geocoder when the device geocoder finds no address.
      if(lookup.address == null) {
         // Any type other than "1" makes the web lookup use latlng. Concatenating with "" gives
         // the decimal text, so 12.5 becomes "12.5".
         String[] params = new String[]{"2", latLng.latitude + "", latLng.longitude + ""};
         new GeocodeTask(this.activity).execute(params);
      } else {
         this.activity.markedMarker.setTitle(lookup.address);
      }
   }
}
