/*
 * Re-runs the product search under a new sort key. Lower-casing uses Locale.ENGLISH, so "Cheapest"
 * always becomes "cheapest" whatever the device language. Footers are removed in a loop until none
 * are left, so exactly one is added back. cancel(false) lets a running request finish, but
 * AsyncTask then skips its onPostExecute. The new task starts at index "0", so appending is false.
 */
package com.zenvomex.mobileapp.search;

import android.content.DialogInterface;

import java.util.Locale;

/**
 * Handles a product sort choice: stores the key, empties the list, resets paging, cancels the
 * fetch still running and fetches again.
 */
final class ProductSortDialogListener implements DialogInterface.OnClickListener
{
    final ProductSortClickListener sortListener;
    private final CharSequence[] options;

    ProductSortDialogListener(ProductSortClickListener sortListener, CharSequence[] options)
    {
        this.sortListener = sortListener;
        this.options = options;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        sortListener.fragment.sortOrder = options[which].toString().toLowerCase(Locale.ENGLISH);

        sortListener.fragment.adapter.values.clear();
        sortListener.fragment.adapter.notifyDataSetChanged();

        while(sortListener.fragment.listView.getFooterViewsCount()>0)
        {
            sortListener.fragment.listView.removeFooterView(sortListener.fragment.footerView);
        }

        sortListener.fragment.listView.addFooterView(sortListener.fragment.footerView);
        sortListener.fragment.startIndex=0;
        sortListener.fragment.appending =false;
        sortListener.fragment.endReached = false;
        if(sortListener.fragment.task!=null) sortListener.fragment.task.cancel(false);
        new ProductSearchTask(sortListener.fragment, (byte) 0).execute(new String[]{sortListener.fragment.startIndex+""});
    }
}
