package com.zenvomex.mobileapp;

import android.content.Context;
import android.widget.Toast;

final class WishListAddTask extends com.zenvomex.mobileapp.ask.AddToWishListTask
{

    WishListAddTask(WishListClickListener2 wishlistclicklistener2, Context context)
    {
        super(context);
        listener = wishlistclicklistener2;
    }

    @Override
    protected final void onSuccess()
    {
        // Setting iwant to 1 makes WishListClickListener2 refuse repeat adds, and the background
        // shows the added state. Duration 1 is Toast.LENGTH_LONG.
        listener.listener.iwant = 1;
        listener.listener.iWantButton.setBackgroundResource(com.zenvomex.mobileapp.R.drawable.selector_blue_flat);
        Toast.makeText(listener.listener, "Product is added to your wish list", 1).show();
    }

    @Override
    protected final void onError(String s)
    {
        Toast.makeText(listener.listener, s, 1).show();
    }

    final WishListClickListener2 listener;
}
