/*
 * Starts a wishlist-add request from a feed row. Success does nothing here, and an error message
 * from the base task is shown as a long toast on the feed adapter's activity.
 */
package com.zenvomex.mobileapp.adapters;

import android.content.Context;
import android.widget.Toast;

import com.zenvomex.mobileapp.ask.AddToWishListTask;

final class AddToWishlistTask extends AddToWishListTask
{
	final WishlistClickListener parent;

	AddToWishlistTask(final WishlistClickListener parent, final Context c)
	{
		super(c);
		this.parent = parent;
	}

	@Override
	protected final void onSuccess()
	{
		
	}

	@Override
	protected final void onError(String message)
	{
		Toast.makeText(parent.adapter.activity, message, Toast.LENGTH_LONG).show();
	}
}
