/*
 * Checks the price form on priceActivity in a fixed order and stops at the first problem with a
 * toast. The order is comment, product name, an optional MRP with its currency, a required price
 * with its currency, then the address. Only when all pass does it open the login dialog for
 * currentUserId 0, or else start SubmitPriceTask.
 */
package com.zenvomex.mobileapp.share;

import android.view.View;
import android.widget.Toast;

import com.zenvomex.mobileapp.QuickIWantActivity;

// Submitting the price data on button press
final class SubmitPriceClickListener implements View.OnClickListener {
	final SharePriceActivity priceActivity;

	SubmitPriceClickListener(SharePriceActivity priceActivity) {
		this.priceActivity = priceActivity;
	}

	@Override
	public final void onClick(View v) {

		// Lengths are measured after trim, so surrounding spaces never count. Example: a
		// 251-letter comment fails, 250 passes.
		if (priceActivity.comment.getText().toString().trim().length() > 250) {
			Toast.makeText(priceActivity,
					"Comment must not be more than 250 characters", Toast.LENGTH_LONG).show();

			// please give a product name
		} else if (priceActivity.productName.getText().toString().trim()
				.length() == 0) {
			Toast.makeText(priceActivity, "Add the product name", Toast.LENGTH_LONG)
					.show();

			// 100 characters maximum
		} else if (priceActivity.productName.getText().toString().trim()
				.length() > 100) {
			Toast.makeText(priceActivity,
					"Product name must not be more than 100 characters",
					Toast.LENGTH_LONG).show();

			// price should not be 0 and more than 12 digits
		} else {

			// An empty MRP skips every MRP check, its currency included.
			if (priceActivity.mrp.getText().toString().trim().length() > 0) {
				Float f;
				try {
					f = Float.valueOf(priceActivity.mrp.getText().toString()
							.trim());
				} catch (NumberFormatException e) {
					Toast.makeText(priceActivity, "Enter a valid MRP",
							Toast.LENGTH_LONG).show();
					return;
				}
				// The Float is unboxed, so "0.00" parses to 0 and is rejected. The length check
				// counts characters, so "1234567890.12" is 13 long and fails.
				if (f == 0) {
					Toast.makeText(priceActivity, "MRP must be greater than 0",
							Toast.LENGTH_LONG).show();
					return;
				} else if (priceActivity.mrp.getText().toString().trim()
						.length() > 12) {
					Toast.makeText(priceActivity,
							"MRP should not be more than 12 digits",
							Toast.LENGTH_LONG).show();
					return;
				} else {

					// A currency code needs at least three characters and must be found in
					// uniqueCurrencies by indexOfIgnoreCase, where -1 counts as not found. Shorter
					// text fails without a lookup.
					if (priceActivity.currency_mrp.getText().toString().trim()
							.length() >= 3) {
						if (QuickIWantActivity.indexOfIgnoreCase(
								priceActivity.uniqueCurrencies,
								priceActivity.currency_mrp.getText()
										.toString().trim()) != -1) {
						} else {
							Toast.makeText(priceActivity,
									"Enter a valid currency code for mrp",
									Toast.LENGTH_LONG).show();
							return;
						}
					} else {
						Toast.makeText(priceActivity,
								"Enter a valid currency code for mrp",
								Toast.LENGTH_LONG).show();
						return;
					}
				}
			}

			// check for price
			if (priceActivity.price.getText().toString().trim().length() > 0) {
				Float f;
				try {
					f = Float.valueOf(priceActivity.price.getText()
							.toString().trim());
				} catch (NumberFormatException e) {
					Toast.makeText(priceActivity, "Enter a valid price",
							Toast.LENGTH_LONG).show();
					return;
				}
				// The zero and length failures have no return, but submitting sits only in the
				// last else branch, so they still stop here.
				if (f == 0) {
					Toast.makeText(priceActivity,
							"Price must be greater than 0", Toast.LENGTH_LONG)
							.show();
				} else if (priceActivity.price.getText().toString().trim()
						.length() > 12) {
					Toast.makeText(priceActivity,
							"Price should not be more than 12 digits",
							Toast.LENGTH_LONG).show();
				} else {
					if (priceActivity.currency_price.getText().toString()
							.trim().length() >= 3) {
						if (QuickIWantActivity.indexOfIgnoreCase(
								priceActivity.uniqueCurrencies,
								priceActivity.currency_price.getText()
										.toString().trim()) != -1) {
						} else {
							Toast.makeText(priceActivity,
									"Enter a valid currency code for price",
									Toast.LENGTH_LONG).show();
							return;
						}
					} else {
						Toast.makeText(priceActivity,
								"Enter a valid currency code for price",
								Toast.LENGTH_LONG).show();
						return;
					}

					// addressline must not be more than 150 characters
					if (priceActivity.addressLine.getText().toString().trim()
							.length() == 0) {
						Toast.makeText(priceActivity, "Enter the address",
								Toast.LENGTH_LONG).show();
					} else if (priceActivity.addressLine.getText().toString()
							.trim().length() > 150) {
						Toast.makeText(priceActivity,
								"Address must not be more than 150 characters",
								Toast.LENGTH_LONG).show();
					} else {

						// With currentUserId 0 the login dialog opens instead, and this press
						// submits nothing.
						if (priceActivity.currentUserId == 0) {
							priceActivity.getLoginDialog();
						} else {
							// The task gets priceActivity and a one-element array holding an empty
							// string.
							new SubmitPriceTask(priceActivity, (byte) 0).execute(new String[] { "" });
						}
					}
				}
			} else {
				Toast.makeText(priceActivity, "Enter the price of the product", Toast.LENGTH_LONG)
						.show();
			}
		}

	}

}
