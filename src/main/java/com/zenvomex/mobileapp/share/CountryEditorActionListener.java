/*
 * Makes the keyboard's Done key on the set-location country field act as a tap on the dialog's
 * Done button, so both paths run the same GeocodeClickListener lookup.
 */
package com.zenvomex.mobileapp.share;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

final class CountryEditorActionListener implements TextView.OnEditorActionListener
{
	final SetLocationClickListener parent;
	private final Button doneButton;
	
	CountryEditorActionListener(SetLocationClickListener parent, Button doneButton)
	{
		this.parent = parent;
		this.doneButton = doneButton;
	}

	@Override
	public final boolean onEditorAction(TextView arg0, int id, KeyEvent arg2)
	{
		// Returning false for any other editor action leaves that action to the field's default
		// handling.
		boolean handled = false;
		
		if (id == EditorInfo.IME_ACTION_DONE)
		{
			doneButton.performClick();
			handled = true;
		}
		
		return handled;
	}
}
