package com.zenvomex.mobileapp.shareonlineprice;

import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

/**
 * Done on the price field clicks Next, so validation stays in PriceClickListener.
 */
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
		// 6 is EditorInfo.IME_ACTION_DONE. Other actions return false.
		if (actionId == 6) {
			if (actionId == 6) {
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
