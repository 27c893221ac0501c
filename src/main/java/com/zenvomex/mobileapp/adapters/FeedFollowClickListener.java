/*
 * Handles a feed row's follow button. With no user it asks for login. Otherwise it marks the item
 * -1 and starts an unfollow when the item is followed (1), or a follow in any other case, passing
 * the author id and the row position.
 */
package com.zenvomex.mobileapp.adapters;

import android.view.View;

import com.zenvomex.mobileapp.FeedItem;

final class FeedFollowClickListener implements View.OnClickListener
{
	final FeedAdapter adapter;

	FeedFollowClickListener(final FeedAdapter adapter)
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
			int position = adapter.myList.getPositionForView((View) v.getParent());
			// List position p reads values[p-1]; for example, the row at position 3 uses item 2.
			final int isFollowing = adapter.values.get(position-1).isFollowing;
			final int authorId = adapter.values.get(position-1).userId;
	
			// The list position itself, not the values index, is sent to the task.
			final String id = String.valueOf(position);
			final String status = String.valueOf(isFollowing);
	
			if(status.equals("1"))
			{
				adapter.values.get(position-1).isFollowing = -1;
				new FeedUnfollowTask(adapter).execute(String.valueOf(authorId), id);
			}
			else
			{
				adapter.values.get(position-1).isFollowing = -1;
				new FeedFollowTask(adapter).execute(String.valueOf(authorId), id);	
			}
		}
	}
}
