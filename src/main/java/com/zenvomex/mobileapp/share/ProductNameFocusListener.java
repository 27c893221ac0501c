package com.zenvomex.mobileapp.share;

import android.view.View;

/*on product name lost focus
 * look up the typed product name if no product was selected
 */
final class ProductNameFocusListener implements View.OnFocusChangeListener {
	
	final SharePriceActivity priceActivity;

	ProductNameFocusListener(SharePriceActivity priceActivity) {
		this.priceActivity = priceActivity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {

		// Runs only when focus is lost.
		if (!hasFocus) {

			// cancel the previous task
			if (priceActivity.productAutoComplete != null) {
				// Cancelled suggestions never reach the list after the user leaves the field.
				priceActivity.productAutoComplete.cancel(true);
			}
			
			// if no product is selected look up the typed name
			if (priceActivity.selectedProductId == 0) {
				// A blank or spaces-only name is not looked up. The trimmed name is the one sent.
				if (priceActivity.productName.getText().toString().trim().length()>0) {
					new ProductMrpLookupTask(priceActivity, (byte) 0).execute(new String[] { priceActivity.productName
							.getText().toString().trim() });
				}
			}

		}

	}
}
