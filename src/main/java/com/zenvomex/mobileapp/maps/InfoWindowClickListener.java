/*
 * Opens a detail screen when the user taps a search item's info window on SearchViewOnMapActivity.
 * It finds the item by the marker's position in itemMarkers and picks PostActivity, StoreActivity,
 * MarketActivity or SaleActivity from the item's type, passing the item's url as the "url" extra.
 */
package com.zenvomex.mobileapp.maps;

import android.content.Intent;

import com.zenvomex.mobileapp.MarketActivity;
import com.zenvomex.mobileapp.PostActivity;
import com.zenvomex.mobileapp.SaleActivity;
import com.zenvomex.mobileapp.SearchItemOnMap;
import com.zenvomex.mobileapp.StoreActivity;

final class InfoWindowClickListener implements com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener {
   final SearchViewOnMapActivity activity;

   InfoWindowClickListener(SearchViewOnMapActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker) {
      try {
         // This relies on itemMarkers and sItemOnMap keeping the same order, so that a marker's
         // index is also its item's index. A marker not in the list gives index -1, get throws,
         // and the catch below absorbs it, so nothing opens.
         SearchItemOnMap item = (SearchItemOnMap)SearchViewOnMapActivity.sItemOnMap.get(this.activity.itemMarkers.indexOf(marker));
         // Open the screen matching the item's type.
         if(item.type.equalsIgnoreCase("price")) {
            Intent intent = new Intent(this.activity, PostActivity.class);
            intent.putExtra("url", item.url);
            this.activity.startActivity(intent);
         } else if(item.type.equalsIgnoreCase("store")) {
            Intent intent = new Intent(this.activity, StoreActivity.class);
            intent.putExtra("url", item.url);
            this.activity.startActivity(intent);
         } else if(item.type.equalsIgnoreCase("market")) {
            Intent intent = new Intent(this.activity, MarketActivity.class);
            intent.putExtra("url", item.url);
            this.activity.startActivity(intent);
         } else if(item.type.equalsIgnoreCase("sale")) {
            Intent intent = new Intent(this.activity, SaleActivity.class);
            intent.putExtra("url", item.url);
            this.activity.startActivity(intent);
         }
      } catch (Exception e) {
      }

   }
}
