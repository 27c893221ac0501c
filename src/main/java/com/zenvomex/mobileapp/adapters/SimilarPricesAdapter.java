/*
 * Lists ItemCard objects from a list passed in by the caller as searchlist_item rows showing an
 * image, a name and a description. The first getView call for a row inflates it and stores a
 * PostViewHolder with the three child views as its tag. Later calls for recycled rows read that
 * holder back, and every call refills the texts and requests the image for the current position.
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

public class SimilarPricesAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	/**
	 * After construction this refers to the caller's list rather than this empty one; elements are
	 * cast to ItemCard without a check, so other types fail at display time.
	 */
	public ArrayList values = new ArrayList();
	private Activity activity;
	private ImageLoader newImageLoader;
	ListView myList;

	public SimilarPricesAdapter(Activity activity, ArrayList values,
			ListView myList) {

		this.values = values;
		this.activity = activity;
		mInflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		newImageLoader = new ImageLoader(this.activity.getApplicationContext());

		this.myList = myList;
	}

	public int getCount() {
		return values.size();
	}

	public ItemCard getItem(int position) {
		return ((ItemCard) values.get(position));
	}

	/**
	 * The id equals the position, so ids shift whenever items are added or removed ahead of it.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// Inflate view holder
		PostViewHolder holder;

		if (convertView == null) {
			holder = new PostViewHolder();

			convertView = mInflater.inflate(R.layout.searchlist_item, parent,
					false);
			holder.iconImage = (ImageView) convertView
					.findViewById(R.id.image_searchItem);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.name_searchItem);
			holder.subtitleText = (TextView) convertView
					.findViewById(R.id.description_searchItem);

			convertView.setTag(holder);

		} else {
			// Holder reuse relies on every row of this adapter coming from the same layout, since
			// a single view type is used.
			holder = (PostViewHolder) convertView.getTag();
		}

		ItemCard item = ((ItemCard) values.get(position));

		holder.titleText.setText(item.name);

		holder.subtitleText.setText(item.description);

		// The ImageLoader gets the raw URL and targets the holder's icon.
		newImageLoader.displayImage(item.imageUrl, holder.iconImage);

		return convertView;

	}

	/**
	 * Adds straight into the caller's list; the ListView updates only after notifyDataSetChanged.
	 */
	public void add(ItemCard object) {
		values.add(object);
	}

}
