/*
 * Reports the result of adding a product to the wish list back to the screen that asked for it.
 * Each constructor sets one of listener and parent and leaves the other null, and the handlers use
 * parent being non-null to pick the activity. Success sets iwant, changes the button background
 * and shows a toast. Errors show the server's message.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.widget.Toast;

final class WishListAddTask extends com.zenvomex.mobileapp.ask.AddToWishListTask
{

    WishListAddTask(WishListClickListener2 wishlistclicklistener2, Context context)
    {
        super(context);
        listener = wishlistclicklistener2;
        // parent stays null for this caller, which sends both handlers to the listener branch.
        parent = null;
    }

    WishListAddTask(final WishListClickListener3 parent, final Context context) {
        super(context);
        listener = null;
        this.parent = parent;
    }

    @Override
    protected final void onSuccess()
    {
        // A non-null parent means WishListClickListener3 started the task, so its activity is
        // updated and the listener branch is skipped.
        if (parent != null) {
            parent.activity.iwant = 1;
            parent.activity.iWantButton.setBackgroundResource(R.drawable.selector_blue_flat);
            Toast.makeText(parent.activity, "Product is added to your wish list", Toast.LENGTH_LONG).show();
            return;
        }
        // Setting iwant to 1 makes WishListClickListener2 refuse repeat adds, and the background
        // shows the added state.
        listener.activity.iwant = 1;
        listener.activity.iWantButton.setBackgroundResource(com.zenvomex.mobileapp.R.drawable.selector_blue_flat);
        Toast.makeText(listener.activity, "Product is added to your wish list", Toast.LENGTH_LONG).show();
    }

    @Override
    protected final void onError(String s)
    {
        // The error text is shown as given, on whichever activity started the task.
        if (parent != null) {
            Toast.makeText(parent.activity, s, Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(listener.activity, s, Toast.LENGTH_LONG).show();
    }

    final WishListClickListener2 listener;

    final WishListClickListener3 parent;
}
