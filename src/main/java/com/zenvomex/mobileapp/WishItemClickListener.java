/*
 * Opens IWantResponsesActivity for a tapped wish list row, passing the id of the item at that
 * position in the adapter's values; any exception, such as a position past the list, is ignored.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class WishItemClickListener implements AdapterView.OnItemClickListener {
	final WishListActivity activity;

	WishItemClickListener(final WishListActivity act) {
		this.activity = act;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		try {
			final Intent intent2 = new Intent(this.activity,
					IWantResponsesActivity.class);
			intent2.putExtra("iwant_id",
					this.activity.askAdapter.values.get(position).id);

			this.activity.startActivity(intent2);
		} catch (final Exception e) {
		}
	}

}
