/*
 * Handles one share option from the plus menu, chosen by shareKind. Every click first closes the
 * menu with the closing animation. Kinds 0 to 4 then open, in order, the price, store, product,
 * sale and ask-question screens. Every launched screen receives LocationService.curLat and curLng
 * as user_lat and user_lng. Any other shareKind only closes the menu.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.ask.AskQuestionActivity;
import com.zenvomex.mobileapp.share.SharePriceActivity;
import com.zenvomex.mobileapp.share.ShareProductActivity;
import com.zenvomex.mobileapp.share.ShareSaleActivity;
import com.zenvomex.mobileapp.share.ShareStoreActivity;

final class ExploreShareClickListener implements View.OnClickListener {
    ExploreShareClickListener(CategoryExploreActivity exploreactivity, int i) {
        activity = exploreactivity;
        shareKind = i;
    }

    public final void onClick(View view) {
        Intent shareIntent;
        // Closed before launching, so the menu is already hidden when the user returns to this
        // screen.
        activity.plusImage.setAnimation(FeedActivity.animatePlus(true));
        activity.plusMenu.setVisibility(View.GONE);
        switch (shareKind) {
        case 0:
            shareIntent = new Intent(activity, SharePriceActivity.class);
            // Only the price share gets a product_name extra, and it is always empty here.
            shareIntent.putExtra("product_name", "");
            shareIntent.putExtra("user_lat", LocationService.curLat);
            shareIntent.putExtra("user_lng", LocationService.curLng);
            activity.startActivity(shareIntent);
            break;
        case 1:
            shareIntent = new Intent(activity, ShareStoreActivity.class);
            shareIntent.putExtra("user_lat", LocationService.curLat);
            shareIntent.putExtra("user_lng", LocationService.curLng);
            activity.startActivity(shareIntent);
            break;
        case 2:
            shareIntent = new Intent(activity, ShareProductActivity.class);
            shareIntent.putExtra("user_lat", LocationService.curLat);
            shareIntent.putExtra("user_lng", LocationService.curLng);
            activity.startActivity(shareIntent);
            break;
        case 3:
            shareIntent = new Intent(activity, ShareSaleActivity.class);
            shareIntent.putExtra("user_lat", LocationService.curLat);
            shareIntent.putExtra("user_lng", LocationService.curLng);
            activity.startActivity(shareIntent);
            break;

        case 4:
            shareIntent = new Intent(activity, AskQuestionActivity.class);
            shareIntent.putExtra("user_lat", LocationService.curLat);
            shareIntent.putExtra("user_lng", LocationService.curLng);
            activity.startActivity(shareIntent);
            break;

        }
    }

    private final int shareKind;
    private final CategoryExploreActivity activity;
}
