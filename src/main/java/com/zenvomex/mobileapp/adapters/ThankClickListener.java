/*
 * Handles a feed row's thank button. With no user it asks for login. It refuses with a toast when
 * the post was already thanked or is the user's own, and otherwise starts ThankTask with the
 * item's relative and action values.
 */
package com.zenvomex.mobileapp.adapters;

import android.view.View;
import android.widget.Toast;

import com.zenvomex.mobileapp.FeedItem;

final class ThankClickListener implements View.OnClickListener
{
	final FeedAdapter adapter;

	ThankClickListener(final FeedAdapter adapter)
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
			final int position = adapter.myList.getPositionForView((View) v.getParent());
			// List position p reads values[p-1].
			FeedItem item = adapter.values.get(position-1);
			
			if(item.alreadyCount == 1)
			{
				Toast.makeText(adapter.activity, "You have already shown your gratitude for this post", Toast.LENGTH_LONG).show();
			}
			else if(item.userId == adapter.currentUserId)
			{
				Toast.makeText(adapter.activity, "You cannot thank your own post", Toast.LENGTH_LONG).show();
			}
			else
			{
				new ThankTask(ThankClickListener.this, adapter.activity).execute(new String[]{"" + item.relative, "" + item.action});
			}
		}
	}
}
