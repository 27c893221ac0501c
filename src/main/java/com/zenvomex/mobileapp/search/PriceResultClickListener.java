/*
 * Opens a PostActivity for a tapped price result, passing the url of the matching SearchResultItem
 * from the fragment's adapter list.
 */
package com.zenvomex.mobileapp.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvomex.mobileapp.PostActivity;

final class PriceResultClickListener implements AdapterView.OnItemClickListener {
    PriceResultClickListener(PriceSearchFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * position indexes fragment.adapter.values directly. Any exception, such as an out-of-range
     * position, is swallowed and nothing opens.
     */
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        try {
            Intent intent = new Intent(this.fragment.getSherlockActivity(), PostActivity.class);
            // Only the url is passed. PostActivity receives nothing else about the item.
            intent.putExtra("url", ((SearchResultItem) this.fragment.adapter.values.get(position)).url);
            this.fragment.startActivity(intent);
        } catch(Exception e) {
        }
    }

    /**
     * Set once in the constructor. It gives access to the adapter's list and to startActivity.
     */
    final PriceSearchFragment fragment;
}
