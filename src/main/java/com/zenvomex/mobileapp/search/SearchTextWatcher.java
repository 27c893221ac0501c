/*
 * Starts a product suggestion lookup as the user types, keeping activity.task on the newest lookup
 * and cancelling the one before it. A lookup starts only for single-character edits that leave at
 * least three characters. Clearing the box cancels the running lookup.
 */
package com.zenvomex.mobileapp.search;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
	final SearchActivity activity;

	SearchTextWatcher(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
	}

	@Override
	public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
		// count is the number of characters just inserted, so typing or deleting one character
		// passes, while pastes and setText of longer text are skipped. Example: typing the third
		// character of "mil" starts a lookup; going from "mi" to "m" does nothing.
		if (count <= 1) {
			if (sequence.length() >= 3) {
				if (activity.task != null)
					activity.task.cancel(true);

				try {
					activity.task = new ProductSuggestTask(activity, (byte) 0);
					activity.task.execute(sequence.toString());
				} catch (Exception localException) {
				}
			} else if ((sequence.length() == 0) && (activity.task != null)) {
				activity.task.cancel(true);
			}
		}
	}
}
