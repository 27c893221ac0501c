/*
 * Validates the price and currency code when Next is pressed on the price screen. Both values go
 * to the activity's price listener only if each passes. The two fields are checked separately, so
 * one click can show two toasts. The price must be present, parse to a nonzero float and be at
 * most 12 characters long. The currency must match an entry in the fragment's currency code list,
 * ignoring case.
 */
package com.zenvomex.mobileapp.shareonlineprice;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zenvomex.mobileapp.QuickIWantActivity;

final class PriceClickListener implements View.OnClickListener {

	final PriceInputFragment fragment;

	PriceClickListener(PriceInputFragment priceinputfragment) {
		fragment = priceinputfragment;
	}

	@Override
	public final void onClick(View v) {
		boolean priceValid = false, currencyCodeValid = false;
		InputMethodManager imm = (InputMethodManager) fragment.getActivity()
				.getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		fragment.priceInput.clearFocus();
		imm.hideSoftInputFromWindow(fragment.priceInput.getWindowToken(), 0);
		// Both values are trimmed here, so the strings passed on carry no surrounding spaces.
		String s = fragment.priceInput.getText().toString().trim();
		String s1 = fragment.currencyInput.getText().toString().trim();
		if (s.length() <= 0) {
			Toast.makeText(fragment.getSherlockActivity(),
					"Enter the price of the product", Toast.LENGTH_LONG).show();
			priceValid = false;
		} else if (parsePrice(s) == 0.0F) {
			Toast.makeText(fragment.getSherlockActivity(),
					"Price must be greater than 0", Toast.LENGTH_LONG).show();
			priceValid = false;
		} else if (s.length() > 12) {
			Toast.makeText(fragment.getSherlockActivity(),
					"Price cannot be more than 12 digits", Toast.LENGTH_LONG)
					.show();
			priceValid = false;
		} else {
			priceValid = true;
		}

		if (s1.equals("")) {
			Toast.makeText(fragment.getSherlockActivity(),
					"Enter the currency code", Toast.LENGTH_LONG).show();
			currencyCodeValid = false;
		} else if (QuickIWantActivity.indexOfIgnoreCase(fragment.currencyCodes,
				s1) == -1) {
			Toast.makeText(fragment.getSherlockActivity(),
					"Enter a valid currency code", Toast.LENGTH_LONG).show();
			currencyCodeValid = false;
		} else {
			currencyCodeValid = true;
		}

		if (priceValid && currencyCodeValid) {
			fragment.priceListener.onPriceSubmit(s, s1);
		}
	}

	/**
	 * Returns 0 for unparsable text, so the caller treats it like a zero price.
	 */
	private static float parsePrice(String s) {
		try {
			return Float.valueOf(s).floatValue();
		} catch (NumberFormatException e) {
			return 0.0F;
		}
	}
}
