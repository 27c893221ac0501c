/*
 * Opens OnlinePostActivity for a tapped online price row, passing that row's url.
 */
package com.zenvomex.mobileapp.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvomex.mobileapp.OnlinePostActivity;

final class OnlinePriceItemClickListener implements AdapterView.OnItemClickListener {
    final OnlinePriceSearchFragment fragment;

    OnlinePriceItemClickListener(OnlinePriceSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        try {
            Intent intent = new Intent(this.fragment.getSherlockActivity(), OnlinePostActivity.class);
            // A tap on the footer has a position one past the last row, so get throws and the
            // catch leaves the tap without effect.
            intent.putExtra("url", ((SearchResultItem)this.fragment.adapter.values.get(position)).url);
            this.fragment.startActivity(intent);
        } catch (Exception exception) {
        }
    }
}
