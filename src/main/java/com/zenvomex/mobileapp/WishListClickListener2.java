package com.zenvomex.mobileapp;

import android.view.View;
import android.widget.Toast;

final class WishListClickListener2 implements View.OnClickListener {
    final OnlinePostActivity listener;

    WishListClickListener2(OnlinePostActivity onlinepostactivity) {
        listener = onlinepostactivity;
    }

    @Override
    public final void onClick(View view) {
        // Guests with id 0 get the login dialog. An iwant above 0 means the product is already
        // listed, so no request is sent.
        if (listener.currentUserId == 0)
            listener.getLoginDialog();
        else
        if (listener.iwant > 0)
            Toast.makeText(listener, "You have already added this product to your wish list", Toast.LENGTH_LONG).show();
        else
            (new WishListAddTask(this, listener)).execute(new String[] {
                new StringBuilder(String.valueOf(listener.product_id)).toString()
            });
    }
}
