/*
 * Shows ItemCard entries as searchlist_item rows, each with a title, a subtitle and a remotely
 * loaded image. getView inflates a row only when no recycled view is offered, caches its three
 * views in a MyPostViewHolder tag, and rebinds them for the given position. The list passed to the
 * constructor is used as is, so items added to it appear after notifyDataSetChanged.
 */
package com.zenvomex.mobileapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvomex.mobileapp.ImageLoader;
import com.zenvomex.mobileapp.R;

import java.util.ArrayList;

public class StoresListAdapter_Market extends BaseAdapter {

	private Activity activity;
	private LayoutInflater mInflater = null;
	/**
	 * Raw list; every element must be an ItemCard, or getItem and getView throw
	 * ClassCastException.
	 */
	public ArrayList values = new ArrayList();
	private ImageLoader newImageLoader;
	ListView myList;

	public StoresListAdapter_Market(Activity activity, ArrayList values,
			ListView myList) {
		super();
		this.values = values;
		this.activity = activity;
		this.mInflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One ImageLoader per adapter, built on the application context.
		this.newImageLoader = new ImageLoader(this.activity
				.getApplicationContext());
		this.myList = myList;
	}

	public int getCount() {
		return this.values.size();
	}

	public ItemCard getItem(int position) {
		return (ItemCard) this.values.get(position);
	}

	/**
	 * The position doubles as the id, so ids follow positions rather than items.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int finalControl, View convertView, final ViewGroup arg2) {
		MyPostViewHolder mVH = null;
		// A recycled row already carries its holder as a tag, so findViewById runs only for
		// freshly inflated rows.
		if (convertView == null) {
			mVH = new MyPostViewHolder();
			LayoutInflater inf = mInflater;
			convertView = inf.inflate(R.layout.searchlist_item, arg2, false);
			mVH.iconImage = ((ImageView) convertView
					.findViewById(R.id.image_searchItem));
			mVH.titleText = ((TextView) convertView
					.findViewById(R.id.name_searchItem));
			mVH.subtitleText = ((TextView) convertView
					.findViewById(R.id.description_searchItem));
			convertView.setTag(mVH);
		} else {
			mVH = (MyPostViewHolder) convertView.getTag();
		}

		ItemCard listObjectItem = (ItemCard) this.values.get(finalControl);

		mVH.titleText.setText(listObjectItem.title);
		mVH.subtitleText.setText(listObjectItem.subtitle);
		newImageLoader.displayImage(listObjectItem.imageUrl,
				(ImageView) mVH.iconImage);

		return convertView;
	}

	/**
	 * Appends without notifying; callers must call notifyDataSetChanged for the list to redraw.
	 */
	public void add(ItemCard listObjectItem) {
		this.values.add(listObjectItem);
	}
	
}
