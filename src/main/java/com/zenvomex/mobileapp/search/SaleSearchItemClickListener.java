/*
 * Opens SaleActivity for the tapped row, passing its url. The position indexes the adapter's
 * values directly, so a tap on the footer has no row; the resulting exception is caught, and
 * nothing happens.
 */
package com.zenvomex.mobileapp.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvomex.mobileapp.SaleActivity;

final class SaleSearchItemClickListener implements AdapterView.OnItemClickListener
{
    final SaleSearchFragment fragment;

    SaleSearchItemClickListener(SaleSearchFragment saleSearchFragment)
    {
        fragment = saleSearchFragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        Intent in = null;
        try
        {
            in = new Intent(fragment.getSherlockActivity(), SaleActivity.class);
            in.putExtra("url", ((SearchResultItem)fragment.adapter.values.get(position)).url);
            fragment.startActivity(in);
        }
        catch(Exception e)
        {
        }
    }
}
