/*
 * Shows StoreItem entries from a list passed in by the caller as store_list_item_noimage rows,
 * with the store name on top and its city and state below. The first bind of a row inflates it and
 * saves a LabelViewHolder with both TextViews as its tag. Recycled rows reuse that holder, and
 * each call rewrites the two texts for the current position.
 */
package com.zenvomex.mobileapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.StoreItem;

import java.util.ArrayList;

/**
 * Adapter for list items with title and subtitle pairs in a text based interface.
 */
public class StoreListAdapter_ShareStore extends BaseAdapter {

    private LayoutInflater mInflater = null;
    /**
     * Ends up pointing at the caller's list once the constructor runs; every element is cast to
     * StoreItem without a check.
     */
    public ArrayList values = new ArrayList();
    private Activity activity;
    ListView myList;

    public StoreListAdapter_ShareStore(Activity activity, ArrayList values, ListView myList) {
        this.values = values;
        this.activity = activity;
        mInflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.myList = myList;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public StoreItem getItem(int position) {

        return ((StoreItem) values.get(position));
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it moves with the item's index.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LabelViewHolder holder;

        if (convertView == null) {
            holder = new LabelViewHolder();

            convertView = mInflater.inflate(R.layout.store_list_item_noimage, parent, false);
            holder.titleText = (TextView) convertView
                    .findViewById(R.id.name_storeItem);
            holder.subtitleText = (TextView) convertView
                    .findViewById(R.id.address_storeItem);

            convertView.setTag(holder);

        } else {
            // The holder cached at inflation is read back, so findViewById runs only once per row.
            holder = (LabelViewHolder) convertView.getTag();
        }

        StoreItem item = ((StoreItem) values.get(position));

        holder.titleText.setText(item.name);

        // Joins city and state with a comma and a space, so "Denver" and "CO" show as "Denver,
        // CO"; a null part shows as "null".
        holder.subtitleText.setText((item.city) + ", " + (item.state));

        return convertView;

    }

    /**
     * Appends to the shared list; the ListView redraws only after notifyDataSetChanged.
     */
    public void add(StoreItem object) {
        values.add(object);
    }

}
