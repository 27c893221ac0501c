/*
 * Starts a wishlist-add request from AddToWishListClickListener. Success does nothing, and an
 * error message is shown as a short toast on that adapter's context.
 */
package com.zenvomex.mobileapp.adapters;

import android.content.Context;
import android.widget.Toast;

import com.zenvomex.mobileapp.ask.AddToWishListTask;

final class ContextToastTask extends AddToWishListTask
{
	final AddToWishListClickListener parent;

	ContextToastTask(final AddToWishListClickListener parent, final Context c)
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
		Toast.makeText(parent.adapter.context, message, Toast.LENGTH_SHORT).show();
	}
}
