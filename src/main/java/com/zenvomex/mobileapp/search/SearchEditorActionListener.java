/*
 * Runs a search when the keyboard's search action is pressed. It cancels any running suggestion
 * task so its dropdown cannot appear over the results, hides the keyboard and passes the box text
 * to makeSearch. It returns false for every action.
 */
package com.zenvomex.mobileapp.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final SearchActivity activity;

	SearchEditorActionListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView view, int actionID, KeyEvent event) {
		// The suggestion lookup is cancelled so its dropdown
		// cannot appear over the results.
		if (actionID == EditorInfo.IME_ACTION_SEARCH) {
			if (activity.task != null)
				activity.task.cancel(true);

			((InputMethodManager) activity.getSystemService("input_method"))
					.hideSoftInputFromWindow(activity.searchACTV.getWindowToken(), 0);

			activity.makeSearch(activity.searchACTV.getText().toString());
		}
		// Returning false leaves the event unconsumed, so the default editor handling still runs.
		return false;
	}
}
