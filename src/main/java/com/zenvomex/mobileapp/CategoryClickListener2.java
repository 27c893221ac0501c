/*
 * Handles a tap on a subcategory row: it first closes the activity's dialog, then opens
 * CategoryExploreActivity for the entry at that position in the activity's categories list, which
 * CategoryProductsTask2 fills in step with category_names.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class CategoryClickListener2 implements AdapterView.OnItemClickListener {
	final CategoriesListActivity activity;

	CategoryClickListener2(final CategoriesListActivity act) {
		this.activity = act;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		this.activity.dialog.dismiss();
		final Intent intent = new Intent(this.activity,
				CategoryExploreActivity.class);
		intent.putExtra("cat_id", this.activity.categories.get(position).catId);
		intent.putExtra("cat_name",
				this.activity.categories.get(position).catName);
		intent.putExtra("from_parent", true);
		this.activity.startActivity(intent);

	}

}
