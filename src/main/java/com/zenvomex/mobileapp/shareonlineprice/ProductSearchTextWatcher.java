/*
 * Triggers a product search from edits to the name field, cancelling any previous search first.
 */
package com.zenvomex.mobileapp.shareonlineprice;

import android.text.Editable;
import android.text.TextWatcher;

final class ProductSearchTextWatcher implements TextWatcher {
	final ProductNameFragment fragment;

	ProductSearchTextWatcher(ProductNameFragment productnamefragment) {
		fragment = productnamefragment;
	}

	public final void afterTextChanged(Editable s) {}

	public final void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Only edits that add or replace at most one character, with three or more characters in
		// total, qualify. Typing the third letter starts a search; pasting a whole word does not.
		if (count <= 1 && s.length() >= 3) {
			if (fragment.productSearchTask != null)
				fragment.productSearchTask.cancel(true);
			try {
				fragment.productSearchTask = new ProductSearchTask(fragment, (byte) 0);
				fragment.productSearchTask.execute(new String[] {
					s.toString()
				});
			} catch (Exception exception) { }
		}
	}

}
