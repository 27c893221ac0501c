/*
 * Sends a thank request started by ThankClickListener. Success does nothing here. On failure, the
 * message "already", in any letter case, gets its own toast, and every other message gets a
 * generic one.
 */
package com.zenvomex.mobileapp.adapters;

import android.content.Context;
import android.widget.Toast;

import com.zenvomex.mobileapp.ThankTask5;

final class ThankTask extends ThankTask5
{
	final ThankClickListener parent;

	ThankTask(final ThankClickListener parent, final Context c)
	{
		super(c);
		this.parent = parent;
	}

	@Override
	protected final void onSuccess()
	{
		
	}

	@Override
	protected final void onFailure(String message)
	{
		if(message.equalsIgnoreCase("already"))
		{
			Toast.makeText(parent.adapter.activity, "You have already shown your gratitude for this post", Toast.LENGTH_LONG).show();
		}
		else
		{
			Toast.makeText(parent.adapter.activity, "Some problem has occured. Please try later", Toast.LENGTH_LONG).show();
		}
	}
}
