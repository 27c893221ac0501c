/*
 * Handles a tap in the sub-category dialog. It closes the dialog and opens CategoryExploreActivity
 * for the chosen sub-category, passing its cat_id and cat_name.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class SubCategoryClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final CategoryExploreFragment fragment;

    SubCategoryClickListener(CategoryExploreFragment exploreFragment)
    {
        super();
        fragment = exploreFragment;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        fragment.subCategoryDialog.dismiss();
        Intent intent = new Intent(fragment.getSherlockActivity(), CategoryExploreActivity.class);
        // position is the tapped dialog row, which matches subCategories because ProductLoadTask
        // fills both lists together.
        intent.putExtra("cat_id", ((SubCategory)fragment.subCategories.get(position)).catId);
        intent.putExtra("cat_name", ((SubCategory)fragment.subCategories.get(position)).catName);
        fragment.startActivity(intent);
        return;
    }
}
