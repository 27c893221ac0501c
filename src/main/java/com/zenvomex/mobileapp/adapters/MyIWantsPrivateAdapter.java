/*
 * Binds ItemCard entries to searchlist_item rows showing image, title and subtitle, caching each
 * row's views in a holder tag so recycled rows skip inflation. The adapter keeps the caller's list
 * rather than a copy, and add appends to it.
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

public class MyIWantsPrivateAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	public ArrayList values = new ArrayList();
	private ImageLoader newImageLoader;
	private Activity activity;
	ListView myList;
public MyIWantsPrivateAdapter(Activity activity, ArrayList listItems, ListView myList) {
		// From here on, the adapter and the caller share one list.
		values = listItems;		
		this.activity=activity;
		mInflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		newImageLoader = new ImageLoader(this.activity.getApplicationContext());
		this.myList = myList;
	}
	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public ItemCard getItem(int position) {
		return (ItemCard) values.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExploreItemViewHolder holder;
		// A null convertView leads to inflation and caching, and any other view reuses its stored
		// holder.
		if (convertView == null) {
			holder = new ExploreItemViewHolder();
			convertView = mInflater.inflate(R.layout.searchlist_item, parent, false);
			holder.iconImage = (ImageView) convertView.findViewById(R.id.image_searchItem);
			holder.titleText = (TextView) convertView.findViewById(R.id.name_searchItem);
			holder.subtitleText = (TextView) convertView.findViewById(R.id.description_searchItem);
			convertView.setTag(holder);
		}
		else{
			holder = (ExploreItemViewHolder) convertView.getTag();
		}
		
		// The cast requires every entry to be an ItemCard.
		ItemCard item = (ItemCard) values.get(position);
		holder.titleText.setText(item.title);
		holder.subtitleText.setText(item.subtitle);
		// Each bind passes the image URL to the loader along with the target view.
		newImageLoader.displayImage(item.imageUrl, holder.iconImage);
		
        return convertView;
	}
	/**
	 * Only appends, with no notification to the list view.
	 */
	public void add(ItemCard listItem){
        values.add(listItem);
  }
	
}
