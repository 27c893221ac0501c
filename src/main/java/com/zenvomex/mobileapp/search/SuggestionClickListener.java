/*
 * Runs a search when a dropdown suggestion is picked. It cancels the running lookup, hides the
 * keyboard and searches for the box text with surrounding spaces trimmed. The autocomplete view
 * writes the chosen item into the box before calling this listener, so the text read here is the
 * pick.
 */
package com.zenvomex.mobileapp.search;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

final class SuggestionClickListener implements AdapterView.OnItemClickListener {
	final SearchActivity activity;

	SuggestionClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		if (activity.task != null)
			activity.task.cancel(true);
		((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(activity.searchACTV.getWindowToken(), 0);
		activity.makeSearch(activity.searchACTV.getText().toString().trim());
	}
}
