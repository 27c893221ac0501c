/*
 * Lets the user drag the home marker on SearchViewOnMapActivity, recognised by its title equalling
 * HOME_TITLE. When a drag ends, the new position is saved in HOME and addCircle is called there
 * with 10.0. Other markers are ignored.
 */
package com.zenvomex.mobileapp.maps;

import android.os.RemoteException;

import com.google.android.gms.maps.model.RuntimeRemoteException;

final class HomeMarkerDragListener implements com.google.android.gms.maps.GoogleMap.OnMarkerDragListener {
   final SearchViewOnMapActivity activity;

   HomeMarkerDragListener(SearchViewOnMapActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onMarkerDrag(com.google.android.gms.maps.model.Marker marker) {
   }

   @Override
   public final void onMarkerDragEnd(com.google.android.gms.maps.model.Marker marker) {
      // Every marker dragged here needs a non-null title, because equals is called on it.
      if(marker.getTitle().equals(this.activity.HOME_TITLE)) {
         this.activity.HOME = marker.getPosition();
         this.activity.addCircle(this.activity.HOME, 10.0);
      }

   }

   @Override
   public final void onMarkerDragStart(com.google.android.gms.maps.model.Marker marker) {
      if(marker.getTitle().equals(this.activity.HOME_TITLE) && this.activity.circle != null) {
         com.google.android.gms.maps.model.Circle homeCircle = this.activity.circle;

         // A RemoteException from this call is rethrown as the unchecked RuntimeRemoteException,
         // because the listener method cannot declare it.
         try {
            homeCircle.a.a();
         } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
         }
      }

   }
}
