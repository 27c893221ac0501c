package com.zenvomex.mobileapp.search;

import android.content.DialogInterface;

import java.util.Locale;

/**
 * Handles a choice in the price sort dialog: stores the sort key, empties the list and map items,
 * resets paging, cancels the fetch still running and fetches the first page again.
 */
final class PriceSortDialogListener implements DialogInterface.OnClickListener
{
    final PriceSortClickListener owner;
    private final CharSequence[] options;

    PriceSortDialogListener(PriceSortClickListener owner, CharSequence[] options)
    {
        this.owner = owner;
        this.options = options;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // The sort key sent as m_param is the option label in lower case, so "Cheapest" becomes
        // "cheapest".
        owner.fragment.sortOrder = options[which].toString().toLowerCase(Locale.ENGLISH);

        // The option at index 2 is sent as "near" instead of its label.
        if(which==2)
        {
            owner.fragment.sortOrder="near";
        }

        owner.fragment.adapter.values.clear();
        owner.fragment.items.subList(1, owner.fragment.items.size()).clear();
        owner.fragment.adapter.notifyDataSetChanged();

        // Remove every footer before adding one back, so the list never holds the footer twice.
        while(owner.fragment.listView.getFooterViewsCount()>0)
        {
            owner.fragment.listView.removeFooterView(owner.fragment.footerView);
        }

        owner.fragment.listView.addFooterView(owner.fragment.footerView);
        // Paging restarts at 0, so the task sets loadingMore to false and an empty reply shows the
        // no-results text.
        owner.fragment.startIndex=0;
        owner.fragment.loadingMore = false;
        owner.fragment.endReached = false;
        if(owner.fragment.task!=null) owner.fragment.task.cancel(false);
        new PriceSearchTask(owner.fragment, (byte) 0).execute(new String[]{owner.fragment.startIndex+""});
    }
}
