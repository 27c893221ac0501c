/*
 * Opens CategoryExploreActivity for the product's category, passing the category id and name from
 * ProductActivity and a from_parent flag set to true.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class CategoryClickListener implements View.OnClickListener
{
	final ProductActivity activity;
	CategoryClickListener(ProductActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		Intent intent = new Intent(activity, CategoryExploreActivity.class);
		intent.putExtra("cat_id", activity.cat_id);
		intent.putExtra("cat_name", activity.category_name);
		intent.putExtra("from_parent", true);
		activity.startActivity(intent);
	}
}
