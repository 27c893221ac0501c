/*
 * Opens the price entry at position. A postType of "post", in any letter case, goes to
 * PostActivity and every other value to OnlinePostActivity; both get postUrl[position] as url.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class PostItemClickListener implements View.OnClickListener
{
	final ProductActivity activity;
	private final int position;
	
	PostItemClickListener(ProductActivity activity, int position)
	{
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onClick(View arg0)
	{
		Intent intent;
		if(activity.postType[position].equalsIgnoreCase("post"))
			intent = new Intent(activity, PostActivity.class);
		else
			intent = new Intent(activity, OnlinePostActivity.class);
		
		intent.putExtra("url", activity.postUrl[position]);
		activity.startActivity(intent);
	}
}
