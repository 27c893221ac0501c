/*
 * Starts loading the next page of offers once the list is scrolled to its last row.
 */
package com.zenvomex.mobileapp;

import android.widget.AbsListView;

final class OffersScrollListener2 implements AbsListView.OnScrollListener {
    final OffersFromAStoreActivity activity;

   OffersScrollListener2(OffersFromAStoreActivity offersfromastoreactivity) {
       activity = offersfromastoreactivity;
   }

   @Override
   public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
       // All four must hold: the last row is visible, no load is running, more items are expected,
       // and at least 10 rows exist. For example first 5, visible 5, total 10 triggers a load,
       // while a list of 6 rows never does.
       if (firstVisibleItem + visibleItemCount == totalItemCount && (!activity.LoadingNextData) && (!activity.noMoreItems) && totalItemCount >= 10) {
           // Set before the task starts so repeated onScroll calls do not start duplicates; the
           // task clears it in onPostExecute.
           activity.LoadingNextData = true;
           // A positive storeId loads store offers, otherwise interests. Both get the last adapter
           // item's campaignId as a string.
           if (activity.storeId > 0)
               (new StoreOffersTask(activity, (byte) 0)).execute(new String[] {
                           (new StringBuilder(String.valueOf(((OfferItem) activity.offersAdapter.getItem(-1 + activity.offersAdapter.size())).campaignId))).toString()
                       });
           else
               (new InterestsTask(activity, (byte) 0)).execute(new String[] {
                           (new StringBuilder(String.valueOf(((OfferItem) activity.offersAdapter.getItem(-1 + activity.offersAdapter.size())).campaignId))).toString()
                       });
       }
   }

   @Override
   public final void onScrollStateChanged(AbsListView absListView, int i) {
   }
}
