/*
 * Routes the currency field's keyboard action into the price screen's Next button, so submitting
 * from the keyboard runs the same checks as a tap.
 */
package com.zenvomex.mobileapp.shareonlineprice;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

/**
 * Done on the currency field also clicks Next. Other actions pass
 * through unconsumed.
 */
final class CurrencyEditorActionListener implements TextView.OnEditorActionListener {
	final PriceInputFragment fragment;

	/**
	 * This is the Next button passed in by the fragment, which already carries PriceClickListener.
	 * Clicking it from code reuses that validation path.
	 */
	private final Button nextButton;

	CurrencyEditorActionListener(PriceInputFragment priceinputfragment,
			Button nextbutton) {
		fragment = priceinputfragment;
		nextButton = nextbutton;
	}

	public final boolean onEditorAction(TextView button, int actionId,
			KeyEvent keyevent) {
		boolean flag;
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			nextButton.performClick();
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}
}
