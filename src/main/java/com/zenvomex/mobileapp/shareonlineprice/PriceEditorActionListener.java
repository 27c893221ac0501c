/*
 * Makes the keyboard's Done action on the price field trigger the screen's Next button, so
 * keyboard submission goes through the same validation as a tap.
 */
package com.zenvomex.mobileapp.shareonlineprice;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

final class PriceEditorActionListener implements TextView.OnEditorActionListener {
	final PriceInputFragment fragment;

	private final Button nextButton;

	PriceEditorActionListener(PriceInputFragment priceinputfragment,
			Button nextbutton) {
		fragment = priceinputfragment;
		nextButton = nextbutton;
	}

	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean flag;
		// Other actions return false.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				// performClick runs the Next button's click listener synchronously. Returning true
				// marks Done as handled.
				nextButton.performClick();
				flag = true;
			} else {
				flag = false;
			}
		} else {
			flag = false;
		}
		return flag;
	}
}
