/*
 * Repeats the previous search: it puts lastSearchString in the box, hides the keyboard and the
 * last-search view, and runs makeSearch with that string.
 */
package com.zenvomex.mobileapp.search;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class LastSearchClickListener implements View.OnClickListener {
	final SearchActivity activity;

	LastSearchClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// setText reports the whole new text as changed, so SearchTextWatcher sees count equal to
		// its length and starts no suggestion lookup for strings longer than one character.
		activity.searchACTV.setText(this.activity.lastSearchString);
		((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(activity.searchACTV.getWindowToken(), 0);
		activity.lastSearchTV.setVisibility(View.GONE);
		activity.makeSearch(this.activity.lastSearchString);
	}
}
