/*
 * Gives the keyboard's Done action on the product-name field the same behavior as the Next button.
 * The keyboard is hidden and the trimmed name must be 1 to 100 characters. Any pending search task
 * is cancelled, and the name goes to the host activity with its matched product id or "0".
 */
package com.zenvomex.mobileapp.shareonlineprice;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvomex.mobileapp.QuickIWantActivity;

final class ProductNameEditorActionListener implements TextView.OnEditorActionListener {
	final ProductNameFragment fragment;

	ProductNameEditorActionListener(ProductNameFragment productnamefragment) {
		fragment = productnamefragment;
	}

	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean flag;
		// Other actions return false and keep their default
		// handling.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			InputMethodManager imm = (InputMethodManager)fragment.getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			fragment.productNameInput.clearFocus();
			imm.hideSoftInputFromWindow(fragment.productNameInput.getWindowToken(), 0);
			String s = fragment.productNameInput.getText().toString();
			if (s.trim().length() <= 0)
				Toast.makeText(fragment.getSherlockActivity(), "Enter the product name you want to share", Toast.LENGTH_LONG).show();
			else
			if (s.trim().length() <= 100) {
				// productNames and productIds share indexes as filled by ProductSearchTask. A
				// case-insensitive match at index i picks productIds[i], so typing the name shown
				// as the third suggestion sends the third id.
				int i = QuickIWantActivity.indexOfIgnoreCase(fragment.productNames, s.trim());
				if (i != -1) {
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
			// Done is consumed whether the name was accepted or rejected with a toast.
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}
}
