/*
 * Dismisses the sub-category dialog and opens a fresh CategoryExploreActivity for the chosen
 * sub-category, passing its cat_id and cat_name. The activity's fromParent value is carried
 * forward as "from_parent". The position indexes activity.categories, which CategoryProductsTask
 * fills in step with category_names.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ExploreSubCategoryClickListener implements AdapterView.OnItemClickListener {
    ExploreSubCategoryClickListener(CategoryExploreActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        activity.dialog.dismiss();
        Intent intent = new Intent(activity, CategoryExploreActivity.class);
        intent.putExtra("cat_id", ((SubCategory) activity.categories.get(i)).catId);
        intent.putExtra("cat_name", ((SubCategory) activity.categories.get(i)).catName);
        intent.putExtra("from_parent", activity.fromParent);
        activity.startActivity(intent);
    }
    
    final CategoryExploreActivity activity;
}
