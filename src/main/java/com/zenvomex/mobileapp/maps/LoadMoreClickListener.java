/*
 * Starts a LoadMoreItemsTask when the load-more button is clicked, as long as at most 100 items
 * are on the map. Past that, it shows a toast and hides the button.
 */
package com.zenvomex.mobileapp.maps;

import android.view.View;
import android.widget.Toast;

final class LoadMoreClickListener implements View.OnClickListener {
   final SearchViewOnMapActivity activity;

   LoadMoreClickListener(SearchViewOnMapActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      // Ignore clicks while a load is already running.
      if(!this.activity.loadMoreButton.getText().equals("Loading...")) {
         // The limit is checked before loading. At 100 items one more load still runs; at 101 the
         // button is hidden.
         if(SearchViewOnMapActivity.sItemOnMap.size() <= 100) {
            SearchViewOnMapActivity searchActivity = this.activity;
            // The task is given a single empty string as its parameter.
            String[] params = new String[]{""};
            (new LoadMoreItemsTask(searchActivity)).execute(params);
         } else {
            Toast.makeText(this.activity, "No more items to load", Toast.LENGTH_LONG).show();
            this.activity.loadMoreButton.setVisibility(View.GONE);
         }
      }

   }
}
