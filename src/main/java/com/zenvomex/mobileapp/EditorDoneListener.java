/*
 * Turns the keyboard's Done action into a click on the given button, so pressing Done runs
 * whatever that button's click listener does.
 */
package com.zenvomex.mobileapp;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

final class EditorDoneListener implements TextView.OnEditorActionListener {
	final FeedFragment fragment;
	private final Button button;
	
	EditorDoneListener(FeedFragment fragment, Button button) {
		this.fragment = fragment;
		this.button = button;
	}

	@Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            button.performClick();
            handled = true;
        }
        // Returning false for any other action leaves it to the view's default handling.
        return handled;
    }
}
