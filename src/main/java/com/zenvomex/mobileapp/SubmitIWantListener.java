/*
 * Checks the want form, copies it into iwant_data and starts IWantSubmitTask.
 */
package com.zenvomex.mobileapp;

import android.view.View;
import android.widget.Toast;

final class SubmitIWantListener implements View.OnClickListener {

	final QuickIWantActivity activity;

	SubmitIWantListener(QuickIWantActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		// Fields are checked after trimming, so input made only of spaces counts as empty.
		if (activity.productNameET.getText().toString().trim().equals("")
				|| activity.productPriceET.getText().toString().trim().equals("")
				|| activity.dateET.getText().toString().trim().equals("")
				|| activity.cityET.getText().toString().trim().equals("")
				|| activity.currencyACTV.getText().toString().trim().equals("")) {

			Toast.makeText(activity, "All the fields are mandatory",
					Toast.LENGTH_LONG).show();
		} else {
			// The currency must match an entry of uniqueCurrencies ignoring case, so a lowercase
			// code matches its uppercase entry.
			int matched = QuickIWantActivity.indexOfIgnoreCase(activity.uniqueCurrencies,
					activity.currencyACTV.getText().toString().trim());

			if (matched == -1) {
				Toast.makeText(activity, "Enter a valid currency code",
						Toast.LENGTH_LONG).show();
			} else {
				// Product, price and date are stored untrimmed, while the currency is stored
				// trimmed.
				activity.iwant_data[0] = activity.productNameET.getText().toString();
				activity.iwant_data[1] = activity.productPriceET.getText().toString();
				activity.iwant_data[2] = activity.dateET.getText().toString();
				activity.iwant_data[3] = activity.city;
				activity.iwant_data[4] = activity.subLocation;
				activity.iwant_data[5] = "" + activity.MyLat;
				activity.iwant_data[6] = "" + activity.MyLng;
				activity.iwant_data[7] = activity.currencyACTV.getText().toString()
						.trim();

				// With no product chosen yet, the typed name is looked up in the suggestion list
				// from ProductSearchTask. A name not in that list leaves productId at 0.
				if (activity.productId == 0) {
					int pos = QuickIWantActivity.indexOfIgnoreCase(activity.pNames,
							activity.iwant_data[0]);

					if (pos != -1)
						activity.productId = activity.pIds[pos];
					else
						activity.productId = 0;
				}

				new IWantSubmitTask(activity, (byte) 0).execute(new String[] { "" });
			}
		}
	}

}
