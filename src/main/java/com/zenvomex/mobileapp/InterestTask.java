/*
 * An ActionTask bound to an InterestClickListener; it reaches PostActivity through the listener's
 * loader to show its toast.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.widget.Toast;

final class InterestTask extends ActionTask
{

	final InterestClickListener listener;

	InterestTask(InterestClickListener interestclicklistener, Context context)
	{
		super(context);
		
		listener = interestclicklistener;
	}

	/**
	 * Shows a generic failure toast rather than an interest-specific message.
	 */
	@Override
	protected final void onAlreadyInterested()
	{
		Toast.makeText(listener.loader.postActivity, "Some problem has occured. Please try later", Toast.LENGTH_LONG).show();
	}
}
