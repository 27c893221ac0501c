/*
 * Shows a Sort By dialog whose only choice is Latest; SaleSortDialogListener receives the same
 * array, so index 0 becomes the sort key "latest" and the list is fetched again.
 */
package com.zenvomex.mobileapp.search;

import android.app.AlertDialog;
import android.view.View;

final class SaleSortClickListener implements View.OnClickListener
{
    final SaleSearchFragment fragment;

    SaleSortClickListener(SaleSearchFragment saleSearchFragment)
    {
        fragment = saleSearchFragment;
    }

    @Override
    public final void onClick(View view)
    {
        final CharSequence[] items = {"Latest"};

        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getSherlockActivity());
        builder.setTitle("Sort By");
        builder.setItems(items, new SaleSortDialogListener(this, items));
        AlertDialog alert = builder.create();
        alert.show();
    }
}
