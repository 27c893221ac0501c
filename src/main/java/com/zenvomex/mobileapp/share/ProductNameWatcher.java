/*
 * Tracks edits to the product name. Each small edit clears the selected product. Once the text has
 * at least three characters, any running ProductSearchTask is cancelled and a new one starts for
 * the current text.
 */
package com.zenvomex.mobileapp.share;

import android.text.Editable;
import android.text.TextWatcher;

//on product name change listener
final class ProductNameWatcher implements TextWatcher {
	
	final SharePriceActivity priceActivity;

	ProductNameWatcher(SharePriceActivity priceActivity) {
		this.priceActivity = priceActivity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {

		// count is the number of characters just inserted, so typing or deleting one character
		// passes. A paste or a setText of a longer name does not, which keeps a selection just
		// made.
		if (count <= 1) {

			priceActivity.selectedProductId = 0;
			
			// the minimum characters for checking autocomplete
			int THRESHOLD = 3;

			// Example: "mi" starts nothing; "mil" starts a search.
			if (s.length() >= THRESHOLD) {

				// cancel the previous task
				if (priceActivity.productAutoComplete != null) {
					priceActivity.productAutoComplete.cancel(true);
				}

				// start fetching suggestions
				try {
					String product_string = s.toString();
					priceActivity.productAutoComplete = new ProductSearchTask(priceActivity, (byte) 0);
					priceActivity.productAutoComplete
							.execute(new String[] { product_string });

				} catch (Exception e) {

				}
			}
		}

	}
	
	@Override
	public final void afterTextChanged(Editable s) {
	}

}
