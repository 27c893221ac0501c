/*
 * Drives paging for the category product list: near the end of the list it shows the footer, marks
 * a load in progress and starts a CategoryProductsTask2 keyed on the last loaded product's id and
 * the activity's filter type.
 */
package com.zenvomex.mobileapp;

import android.view.View;
import android.widget.AbsListView;

final class CategoriesScrollListener implements AbsListView.OnScrollListener {

	final CategoriesListActivity activity;

	CategoriesScrollListener(CategoriesListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScrollStateChanged(AbsListView listView, int scrollState) {

	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Load the next page when the list nears its end
		if (totalItemCount > 0 && firstVisibleItem > totalItemCount - 10
				&& !this.activity.loadingNextItems && !this.activity.noMoreItems) {

			// With 30 rows loaded, the load starts once the first visible row is 21 or later; the
			// two flags stop it from starting again.
			this.activity.footer.setVisibility(View.VISIBLE);
			this.activity.loadingNextItems = true;

			if (this.activity.asyncTask != null)
				this.activity.asyncTask.cancel(true);

			this.activity.asyncTask = new CategoryProductsTask2(
					this.activity, (byte) 0);

			this.activity.asyncTask
					.execute(new String[] { ("" + this.activity.gridAdapter.products
							.get(totalItemCount - 1).productId),
							"0", "" + this.activity.filter_type });

		}
	}

}
