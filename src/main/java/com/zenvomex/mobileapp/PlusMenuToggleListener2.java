/*
 * Toggles the plus menu of CategoriesListActivity between shown and gone.
 */
package com.zenvomex.mobileapp;

import android.view.View;

final class PlusMenuToggleListener2 implements View.OnClickListener {
	final CategoriesListActivity activity;
	
	PlusMenuToggleListener2(CategoriesListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		// The animation is chosen from the visibility before the toggle, so true is passed when
		// the menu is about to close.
		activity.plusImage.setAnimation(FeedActivity
				.animatePlus(activity.plusMenu.getVisibility() == View.VISIBLE));
		if (activity.plusMenu.getVisibility() == View.VISIBLE) {
			activity.plusMenu.setVisibility(View.GONE);
			return;
		}
		activity.plusMenu.setVisibility(View.VISIBLE);
	}
}
