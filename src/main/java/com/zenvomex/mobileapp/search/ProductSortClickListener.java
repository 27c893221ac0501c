/*
 * Shows a Sort By dialog with two choices for the product list; ProductSortDialogListener gets the
 * same array, so the index it receives maps back to the label.
 */
package com.zenvomex.mobileapp.search;

import android.app.AlertDialog;
import android.view.View;

final class ProductSortClickListener implements View.OnClickListener
{
    final ProductSearchFragment fragment;

    ProductSortClickListener(ProductSearchFragment fragm) {
        fragment = fragm;
    }

    @Override
    public final void onClick(View view)
    {
        final CharSequence[] items = {"Cheapest", "Latest"};

        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getSherlockActivity());
        builder.setTitle("Sort By");
        builder.setItems(items, new ProductSortDialogListener(this, items));
        AlertDialog alert = builder.create();
        alert.show();
    }
}
