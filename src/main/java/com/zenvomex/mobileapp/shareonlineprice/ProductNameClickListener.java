/*
 * Handles Next on the product-name screen. It hides the keyboard, requires a trimmed name of 1 to
 * 100 characters, and sends the name with a product id to the host activity. A name matching a
 * suggestion from the last search, ignoring case, is sent with that suggestion's id from the
 * parallel productIds array. Any other name is sent with "0".
 */
package com.zenvomex.mobileapp.shareonlineprice;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zenvomex.mobileapp.QuickIWantActivity;

final class ProductNameClickListener implements View.OnClickListener {
	final ProductNameFragment fragment;

	ProductNameClickListener(ProductNameFragment productnamefragment) {
		fragment = productnamefragment;
	}

	@Override
	public final void onClick(View v) {
		InputMethodManager imm = (InputMethodManager)fragment.getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		fragment.productNameInput.clearFocus();
		imm.hideSoftInputFromWindow(fragment.productNameInput.getWindowToken(), 0);
		String s = fragment.productNameInput.getText().toString();
		if (s.trim().length() <= 0)
			Toast.makeText(fragment.getSherlockActivity(), "Enter the product name you want to share", Toast.LENGTH_LONG).show();
		else
		if (s.trim().length() <= 100) {
			int i = QuickIWantActivity.indexOfIgnoreCase(fragment.productNames, s.trim());
			if (i != -1) {
				// Any running search is cancelled before submitting, so its result is not applied
				// after the user has moved on. Exceptions from cancel are ignored.
				if (fragment.productSearchTask != null)
					try {
						fragment.productSearchTask.cancel(true);
					}
					catch (Exception exception1) { }
				fragment.productNameListener.onProductNameSubmit(s.trim(), (new StringBuilder(String.valueOf(fragment.productIds[i]))).toString());
			} else {
				if (fragment.productSearchTask != null)
					try {
						fragment.productSearchTask.cancel(true);
					}
					catch (Exception exception) { }
				fragment.productNameListener.onProductNameSubmit(s.trim(), "0");
			}
		} else {
			Toast.makeText(fragment.getSherlockActivity(), "Product name must not exceed 100 characters", Toast.LENGTH_LONG).show();
		}
	}
}
