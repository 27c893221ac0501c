/*
 * When the store field loses focus, cancels any running storeAutoComplete task; cancel(true) also
 * allows its thread to be interrupted.
 */
package com.zenvomex.mobileapp.share;

import android.view.View;

//Store name focus listener
final class StoreNameFocusListener implements View.OnFocusChangeListener {
	final SharePriceActivity priceActivity;

	StoreNameFocusListener(SharePriceActivity priceActivity) {

		this.priceActivity = priceActivity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {

		if (!hasFocus) {
			
			if (priceActivity.storeAutoComplete != null) {
				priceActivity.storeAutoComplete.cancel(true);
			}

		}

	}

}
