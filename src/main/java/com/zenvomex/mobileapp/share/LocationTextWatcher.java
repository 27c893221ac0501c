/*
 * Starts a location search as the user types in the sale's location field. Any search still
 * running is cancelled first, so only the newest text is looked up.
 */
package com.zenvomex.mobileapp.share;

import android.text.Editable;
import android.text.TextWatcher;

final class LocationTextWatcher implements TextWatcher 
{
	final ShareSaleActivity activity;
	
	LocationTextWatcher(ShareSaleActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
				
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
		
		// A search starts only when the edit inserts at most one character and the text is at
		// least 3 long. Typing the third letter of "caf" searches. A paste (count above 1) or any
		// 2-character text does not.
		if ((count > 1) || (s.length() < 3))
		{
			//do nothing
		}
		else
		{
			if (activity.task != null)
			{ 
				activity.task.cancel(true);
			}
			
			try
			{
				// The task is kept on the activity so the next keystroke can cancel it.
				activity.task = new LocationLoadTask(activity, (byte) 0);
				activity.task.execute(new String[] { s.toString() });
			}
			catch(Exception e)
			{
			}
		}
	}
	
	@Override
	public final void afterTextChanged(Editable s)
	{
		
	}
}
