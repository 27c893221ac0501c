/*
 * Handles a feed row's wishlist button. With no user it asks for login. It shows a toast when the
 * item's iWant is already 1, and otherwise starts AddToWishlistTask with the item's pid.
 */
package com.zenvomex.mobileapp.adapters;

import android.view.View;
import android.widget.Toast;

import com.zenvomex.mobileapp.FeedItem;

final class WishlistClickListener implements View.OnClickListener
{
	final FeedAdapter adapter;

	WishlistClickListener(final FeedAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public final void onClick(final View v)
	{
		if(adapter.currentUserId == 0)
		{
			adapter.getLoginDialog();
		}
		else
		{
			// List position p reads values[p-1].
			final int position = adapter.myList.getPositionForView((View) v.getParent());
			if(adapter.values.get(position-1).iWant == 1)
			{
				Toast.makeText(adapter.activity, "You have already added this product to your wishlist", Toast.LENGTH_LONG).show();
			}
			else
			{
				new AddToWishlistTask(WishlistClickListener.this, adapter.activity).execute(new String[]{String.valueOf(adapter.values.get(position-1).pid)});
			}
		}
	}
}
