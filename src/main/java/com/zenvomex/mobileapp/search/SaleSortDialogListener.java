package com.zenvomex.mobileapp.search;

import android.content.DialogInterface;

import java.util.Locale;

/**
 * Handles a sale sort choice: stores the key, empties the list and map entries, resets paging,
 * cancels the fetch still running and fetches again.
 */
final class SaleSortDialogListener implements DialogInterface.OnClickListener
{
    final SaleSortClickListener sortListener;
    private final CharSequence[] options;

    SaleSortDialogListener(SaleSortClickListener sortListener, CharSequence[] options)
    {
        this.sortListener = sortListener;
        this.options = options;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // "Latest" becomes "latest", sent as m_param.
        sortListener.fragment.sortOrder = options[which].toString().toLowerCase(Locale.ENGLISH);


        sortListener.fragment.adapter.values.clear();
        // The user marker added in onCreateView stays first; the sales after it go.
        sortListener.fragment.locations.subList(1, sortListener.fragment.locations.size()).clear();
        sortListener.fragment.adapter.notifyDataSetChanged();

        // Remove every footer so exactly one is added back below.
        while(sortListener.fragment.listView.getFooterViewsCount()>0)
        {
            sortListener.fragment.listView.removeFooterView(sortListener.fragment.footerView);
        }

        sortListener.fragment.listView.addFooterView(sortListener.fragment.footerView);
        // Paging restarts at 0 with appending false, so an empty reply shows the no-results text.
        sortListener.fragment.startIndex=0;
        sortListener.fragment.appending =false;
        sortListener.fragment.endReached = false;
        if(sortListener.fragment.task!=null) sortListener.fragment.task.cancel(false);
        new SaleSearchTask(sortListener.fragment, (byte) 0).execute(new String[]{sortListener.fragment.startIndex+""});
    }
}
