/*
 * Forwards the click to the userName view with performClick, so it behaves exactly like tapping
 * the name.
 */
package com.zenvomex.mobileapp;

import android.view.View;

final class UserNameClickListener4 implements View.OnClickListener
{
	final ProductActivity activity;
	 UserNameClickListener4(ProductActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0)
	{
		activity.userName.performClick();
	}
}
