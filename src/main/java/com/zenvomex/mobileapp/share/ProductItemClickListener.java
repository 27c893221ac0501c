/*
 * Applies a tapped product suggestion to priceActivity: fills the name, records selectedProductId,
 * and shows the MRP and MRP currency fields, with a hint toast, only when mrpFlag is not above
 * zero. Focus then moves to the price field whether or not that update succeeded.
 */
package com.zenvomex.mobileapp.share;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

//selecting a product from the suggested items
final class ProductItemClickListener implements AdapterView.OnItemClickListener {
	final SharePriceActivity priceActivity;

	ProductItemClickListener(SharePriceActivity priceActivity) {
		this.priceActivity = priceActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, 
			View view, int position, long id) {

		// Any exception, such as an index past the end of products, skips the rest of the update
		// but still reaches the focus request.
		try {
			int index = productIndex(parent.getItemAtPosition(position), position);
			priceActivity.productName
					.setText(priceActivity.products.get(index).productName);

			priceActivity.selectedProductId = priceActivity.products
					.get(index).productId;

			if (priceActivity.products.get(index).mrpFlag > 0) {
				priceActivity.mrp.setVisibility(View.GONE);
				priceActivity.currency_mrp.setVisibility(View.GONE);
			} else {
				Toast.makeText(priceActivity,
						"This product has no mrp. Please add it if you know",
						Toast.LENGTH_LONG).show();
				priceActivity.mrp.setVisibility(View.VISIBLE);
				priceActivity.currency_mrp.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {

		}

		priceActivity.price.requestFocus();
	}

	/**
	 * Returns the first product whose name equals the item's string form, and falls back to the
	 * row position when none matches. Example: item "Milk" at position 4 matching products index 1
	 * returns 1.
	 */
	private int productIndex(Object item, int position) {
		for (int i = 0; i < priceActivity.products.size(); i++) {
			if (String.valueOf(priceActivity.products.get(i).productName)
					.equals(String.valueOf(item))) {
				return i;
			}
		}
		return position;
	}
}
