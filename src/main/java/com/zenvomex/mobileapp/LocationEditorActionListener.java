/*
 * Lets the Done key on the set-location dialog's country field act like tapping its Done button,
 * so SetLocationConfirmListener runs the same checks. Other actions return false, leaving the
 * keyboard's default handling in place.
 */
package com.zenvomex.mobileapp;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

final class LocationEditorActionListener implements TextView.OnEditorActionListener {
	
	private final Button doneButton;
	final SetLocationTouchListener parent;
	
	LocationEditorActionListener(SetLocationTouchListener parent, Button doneButton) {
		this.parent = parent;
		this.doneButton = doneButton;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		
		boolean handled = false;

		if (actionId == EditorInfo.IME_ACTION_DONE) {

			this.doneButton.performClick();
			handled = true;
		}

		return handled;
	}

}
