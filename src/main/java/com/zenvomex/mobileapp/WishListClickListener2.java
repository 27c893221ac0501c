/*
 * Handles the wish list button. Logged-out users, with currentUserId 0, get the login dialog. A
 * product already added, with iwant above 0, gets a toast. Otherwise WishListAddTask runs with the
 * product_id as a string.
 */
package com.zenvomex.mobileapp;

import android.view.View;
import android.widget.Toast;

final class WishListClickListener2 implements View.OnClickListener {
    final OnlinePostActivity activity;

    WishListClickListener2(OnlinePostActivity onlinepostactivity) {
        activity = onlinepostactivity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.currentUserId == 0)
            activity.getLoginDialog();
        else
        if (activity.iwant > 0)
            Toast.makeText(activity, "You have already added this product to your wish list", Toast.LENGTH_LONG).show();
        else
            (new WishListAddTask(this, activity)).execute(new String[] {
                new StringBuilder(String.valueOf(activity.product_id)).toString()
            });
    }
}
