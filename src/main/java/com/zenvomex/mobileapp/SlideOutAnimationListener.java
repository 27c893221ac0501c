package com.zenvomex.mobileapp;

import android.view.animation.Animation;

final class SlideOutAnimationListener implements Animation.AnimationListener
{
	final WishListActivity activity;

	SlideOutAnimationListener(WishListActivity wishlistactivity)
	{
		super();
		activity = wishlistactivity;
	}

	public final void onAnimationStart(Animation animation)
	{
	}

	public final void onAnimationRepeat(Animation animation)
	{
	}

	public final void onAnimationEnd(Animation animation)
	{
		// Runs after the deleted row has slid out, so the row stays visible until then.
		activity.askAdapter.values.remove(WishListActivity.deletedRow);
		activity.askAdapter.notifyDataSetChanged();
	}
}
