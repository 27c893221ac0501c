/*
 * Feeds a ListView from a list of SearchResultItem objects, one row per item with a thumbnail,
 * product name, store name and offer label. A row is inflated only when the ListView supplies no
 * recycled view; its child views are cached in a ResultViewHolder2 kept as the row's tag, and
 * every later bind reuses them. The adapter keeps the caller's list itself, so add appends
 * straight into it. Images are loaded through an ImageLoader built on the application context.
 */
package com.zenvomex.mobileapp.search;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.ImageLoader;

import java.util.ArrayList;

public class PriceSearchAdapter extends BaseAdapter {

	private Activity activity;

	private LayoutInflater mInflater = null;
	/**
	 * The constructor replaces this with the list it is given, so the adapter and its caller share
	 * one list.
	 */
	public ArrayList values = new ArrayList();

	private ImageLoader newImageLoader;
	
	ListView myList;

	public PriceSearchAdapter(Activity act,ArrayList vals,ListView list) {
		values = vals;
		activity = act;
		mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		newImageLoader = new ImageLoader(activity.getApplicationContext());
		
		myList = list;
	}

	public int getCount() {
		return values.size();
	}

	public SearchResultItem getItem(int position) {
		return (SearchResultItem) values.get(position);
	}

	/**
	 * The id equals the position, so it is not stable when items are inserted or removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unneccessary
		// calls
		// to findViewById() on each row.
		ResultViewHolder2 holder;

		// When convertView is not null, we can reuse it directly, there is no
		// need
		// to re-inflate it. We only inflate a new View when the convertView
		// supplied
		// by ListView is null.
		if (convertView == null) {

			holder = new ResultViewHolder2();

			convertView = mInflater.inflate(R.layout.searchlist_item,
					parent, false);

			holder.thumbnail = (ImageView) convertView.findViewById(R.id.image_searchItem);
			holder.productName = (TextView) convertView.findViewById(R.id.name_searchItem);
			holder.storeName = (TextView) convertView.findViewById(R.id.description_searchItem);
			holder.priceText = (TextView) convertView.findViewById(R.id.offerLabel);
			
			convertView.setTag(holder);
		} else {
			// A recycled row must have been inflated by this adapter, or the cast of its tag
			// fails.
			holder = (ResultViewHolder2) convertView.getTag();
		}

		SearchResultItem item = (SearchResultItem) values.get(position);

		holder.productName.setText(item.title);
		holder.storeName.setText(item.description);
		
		// The image is requested on every bind, so a recycled row's ImageView is pointed at the
		// new item's url.
		newImageLoader.displayImage(item.imageUrl, holder.thumbnail);
		
		// Both branches set visibility because a recycled row keeps the offer label's state from
		// its previous item.
		if(item.offer ==1)
			holder.priceText.setVisibility(View.VISIBLE);
		else
			holder.priceText.setVisibility(View.GONE);
		
		return convertView;
	}

	public void add(SearchResultItem sri) {
		values.add(sri);
	}
}
