/*
 * Applies a tapped store suggestion to priceActivity. A row of kind 0 with a positive storeId
 * selects a local store by id. A row of kind 1 selects a Google place by coordinates, url and
 * phone, with storeId 0. Other rows change nothing, but in every case the keyboard is hidden and
 * the store field loses focus.
 */
package com.zenvomex.mobileapp.share;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.zenvomex.mobileapp.StoreItem;

//selection of store from the suggested store list
final class StoreItemClickListener implements AdapterView.OnItemClickListener {

	final SharePriceActivity priceActivity;

	StoreItemClickListener(SharePriceActivity priceActivity) {
		this.priceActivity = priceActivity;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public final void onItemClick(AdapterView parent, View view,
			int position, long id) {

		// local store list
		if (priceActivity.store_items_list.get(position).kind == 0
				&& priceActivity.store_items_list.get(position).storeId > 0) {

			priceActivity.selectedStoreId = priceActivity.store_items_list
					.get(position).storeId;
			// The local path leaves selectedStoreLat, Lng, Url and Phone as they were.
			priceActivity.selectedStoreIsGoogle = 0;

			// If StoreNameWatcher is on storeName, this multi-character setText skips its reset,
			// so the selection just stored is kept.
			priceActivity.storeName
					.setText(priceActivity.store_items_list.get(position).name);

			priceActivity.addressLine
					.setText(priceActivity.store_items_list.get(position).address);
		}
		// google store list
		else if (priceActivity.store_items_list.get(position).kind == 1) {

			// Google is set to 1 and selectedStoreId to 0, so this choice is identified by
			// coordinates rather than an id.
			priceActivity.selectedStoreIsGoogle = 1;
			priceActivity.selectedStoreId = 0;
			priceActivity.selectedStoreLat = priceActivity.store_items_list
					.get(position).latitude;

			priceActivity.selectedStoreLng = priceActivity.store_items_list
					.get(position).longitude;

			priceActivity.selectedStoreUrl = priceActivity.store_items_list
					.get(position).url;
			priceActivity.selectedStorePhone = priceActivity.store_items_list
					.get(position).phone;
			priceActivity.storeName
					.setText(priceActivity.store_items_list.get(position).name);

			priceActivity.addressLine
					.setText(priceActivity.store_items_list.get(position).address);

		}

		InputMethodManager imm = (InputMethodManager) priceActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flags 0 hides the keyboard with no extra conditions.
		imm.hideSoftInputFromWindow(priceActivity.storeName.getWindowToken(),
				0);

		// If StoreNameFocusListener is on storeName, losing focus here also cancels the running
		// store search.
		priceActivity.storeName.clearFocus();

	}

}
