/*
 * Reacts to the result of the wish-list request started by WishListClickListener4. On success it
 * sets activity.iwant to 1, which that listener checks to refuse a second add, and turns the
 * button blue; on error it shows the server text.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.widget.Toast;

import com.zenvomex.mobileapp.ask.AddToWishListTask;

final class AddToWishListTask2 extends AddToWishListTask
{
	final WishListClickListener4 parent;

	AddToWishListTask2(WishListClickListener4 parent, Context context)
	{
		super(context);
		this.parent = parent;
	}

	@Override
	protected final void onSuccess()
	{
		parent.activity.iwant = 1;
		parent.activity.iWantButton.setBackgroundResource(R.drawable.selector_blue_flat);
		Toast.makeText(parent.activity, "Product is added to your wish list", Toast.LENGTH_LONG).show();
	}

	@Override
	protected final void onError(String result)
	{
		Toast.makeText(parent.activity, result, Toast.LENGTH_LONG).show();
	}
}
