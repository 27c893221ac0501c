/*
 * Forwards a click to the activity's userImageView, running whatever click handler that view has.
 */
package com.zenvomex.mobileapp.ask;

import android.view.View;

final class UserImageClickListener3 implements View.OnClickListener
{
	final AskActivity askActivity;
	
	UserImageClickListener3(AskActivity askActivity)
	{
		super();
		this.askActivity = askActivity;
	}

	@Override
	public final void onClick(View view) 
	{
		askActivity.userImageView.performClick();
	}
}
