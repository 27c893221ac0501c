/*
 * Forwards a click to userImageView by calling performClick, so this view runs whatever click
 * handling the user image has.
 */
package com.zenvomex.mobileapp.ask;

import android.view.View;

final class UserImageClickListener2 implements android.view.View.OnClickListener
{

	final ResponseActivity responseActivity;

	UserImageClickListener2(ResponseActivity responseactivity)
	{
		super();
		responseActivity = responseactivity;
	}

	public final void onClick(View view)
	{
		responseActivity.userImageView.performClick();
	}
}
