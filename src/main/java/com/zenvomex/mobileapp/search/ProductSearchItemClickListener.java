/*
 * Opens ProductActivity for the tapped row, passing the row's url. The position indexes the
 * adapter's values directly, so a tap on the footer has no matching row; the lookup throws, and
 * the empty catch leaves the tap without effect.
 */
package com.zenvomex.mobileapp.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvomex.mobileapp.ProductActivity;

final class ProductSearchItemClickListener implements AdapterView.OnItemClickListener
{
    final ProductSearchFragment fragment;

    ProductSearchItemClickListener(ProductSearchFragment fragment2)
    {
        fragment = fragment2;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        Intent in = null;
        try
        {
            in = new Intent(fragment.getSherlockActivity(), ProductActivity.class);
            in.putExtra("url", ((SearchResultItem)fragment.adapter.values.get(position)).url);
            fragment.startActivity(in);
        }
        catch(Exception e)
        {
        }
    }
}
