/*
 * Tracks edits to the store name. Each small edit clears the whole store selection, local or
 * Google. Once the text has at least three characters, any running StoreSearchTask is cancelled
 * and a new one starts for the current text.
 */
package com.zenvomex.mobileapp.share;

import android.text.Editable;
import android.text.TextWatcher;

//Store name change on the store name by user
final class StoreNameWatcher implements TextWatcher {

	final SharePriceActivity priceActivity;

	StoreNameWatcher(SharePriceActivity priceActivity) {
		this.priceActivity = priceActivity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {

		// Typing or deleting one character gives count 0 or 1. A multi-character replacement, such
		// as setText with a chosen store's name, skips this and keeps that selection.
		if (count <= 1) {

			priceActivity.selectedStoreIsGoogle = 0;
			priceActivity.selectedStoreId = 0;
			priceActivity.selectedStoreLat = 0;
			priceActivity.selectedStoreLng = 0;
			// Empty strings, not null, are the cleared state for url and phone.
			priceActivity.selectedStoreUrl = "";
			priceActivity.selectedStorePhone = "";

			int THRESHOLD = 3;

			if (s.length() >= THRESHOLD) {

				// cancel the previous task
				if (priceActivity.storeAutoComplete != null) {
					priceActivity.storeAutoComplete.cancel(true);
				}

				// start fetching suggestions
				try {
					String product_string = s.toString();
					priceActivity.storeAutoComplete = new StoreSearchTask(priceActivity, (byte) 0);
					priceActivity.storeAutoComplete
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
