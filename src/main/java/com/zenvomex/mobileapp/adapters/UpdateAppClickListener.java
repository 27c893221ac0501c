/*
 * Handles a tap on a special feed row, where the item's action code selects what happens. Code 100
 * opens this app's store listing, and code 99 opens UserOnBoardingActivity for a logged-in user or
 * shows the login dialog otherwise. Any other code does nothing, and the row is found with the
 * same one-off position mapping as the other feed listeners.
 */
package com.zenvomex.mobileapp.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zenvomex.mobileapp.UserOnBoardingActivity;
import com.zenvomex.mobileapp.PackageUtils;
import com.zenvomex.mobileapp.FeedItem;

final class UpdateAppClickListener implements View.OnClickListener {
    final FeedAdapter feedAdapter;

    UpdateAppClickListener(FeedAdapter feedAdapter) {
        this.feedAdapter = feedAdapter;
    }

    @Override
    public final void onClick(View view) {
        int positionForView = feedAdapter.myList.getPositionForView((View) view.getParent());
        // List position 5 maps to values entry 4, because positions run one ahead of the values
        // index.
        FeedItem feedItem = feedAdapter.values.get(positionForView - 1);
        if (feedItem.action == 100) {
            // With the Play Store app installed the market: link opens it directly; without it the
            // https form of the same listing is sent to whatever handles ACTION_VIEW, usually a
            // browser.
            if (PackageUtils.isPackageInstalled("com.android.vending", feedAdapter.activity)) {
                feedAdapter.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.zenvomex.mobileapp")));
            } else {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.zenvomex.mobileapp"));
                feedAdapter.activity.startActivity(intent);
            }
        } else if (feedItem.action == 99) {
            // A user id of 0 means nobody is logged in.
            if (feedAdapter.currentUserId == 0) {
                feedAdapter.getLoginDialog();
            } else {
                Intent intent = new Intent(feedAdapter.activity, UserOnBoardingActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("non_registration", true);
                feedAdapter.activity.startActivity(intent);
            }
        }
    }
}
