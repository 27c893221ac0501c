/*
 * Lets the keyboard's done action on a field act as a press of the dialog's done button. Only
 * IME_ACTION_DONE is consumed; any other action returns false, so the system handles it as usual.
 */
package com.zenvomex.mobileapp.share;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

//press the done button on the keyboard's done action
final class LocationEditorActionListener implements TextView.OnEditorActionListener {

	final SetLocationClickListener3 dialogOwner;

	private final Button doneButton;

	LocationEditorActionListener(SetLocationClickListener3 dialogOwner,
			Button doneButton) {
		this.dialogOwner = dialogOwner;
		this.doneButton = doneButton;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId,
			KeyEvent event) {

		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_DONE) {

			doneButton.performClick();
			handled = true;
		}
		return handled;
	}

}
