package com.zenvomex.mobileapp.maps;

import android.os.RemoteException;

import com.google.android.gms.maps.model.o;

/**
 * Only the marker titled HOME_TITLE has any effect; other markers drag freely.
 */
final class HomeMarkerDragListener implements com.google.android.gms.maps.i {
   final SearchViewOnMapActivity activity;

   HomeMarkerDragListener(SearchViewOnMapActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void b(com.google.android.gms.maps.model.i marker) {
   }

   @Override
   public final void c(com.google.android.gms.maps.model.i marker) {
      // On drop HOME moves to the marker and a circle of radius 10.0 is drawn around it.
      if(marker.b().equals(this.activity.HOME_TITLE)) {
         this.activity.HOME = marker.a();
         this.activity.addCircle(this.activity.HOME, 10.0);
      }

   }

   @Override
   public final void a(com.google.android.gms.maps.model.i marker) {
      String startText = "start: " + this.activity.HOME;
      // Guarded by circle != null, so a drag before any circle exists skips this.
      if(marker.b().equals(this.activity.HOME_TITLE) && this.activity.circle != null) {
         com.google.android.gms.maps.model.k homeCircle = this.activity.circle;

         try {
            homeCircle.a.a();
         } catch (RemoteException e) {
            throw new o(e);
         }
      }

   }
}
