package com.zenvomex.mobileapp;

import android.content.Context;
import android.widget.Toast;

import com.zenvomex.mobileapp.ask.AddToWishListTask;

final class WishListAddTask extends AddToWishListTask {
 @Override
 protected final void onError(final String message) {
	  Toast.makeText(parent.activity, message, Toast.LENGTH_LONG).show();
 }

 @Override
 protected final void onSuccess() {
	  // Setting iwant makes later clicks show the already-added message instead of sending another
	  // request.
	  parent.activity.iwant = 1;
	  parent.activity.iWantButton.setBackgroundResource(R.drawable.selector_blue_flat);
	  Toast.makeText(parent.activity, "Product is added to your wish list", Toast.LENGTH_LONG).show();
 }

 WishListAddTask(final WishListClickListener3 parent, final Context context) {
  super(context);
  this.parent = parent;
 }

 final WishListClickListener3 parent;
}
