/*
 * Lists ItemCard search results in search_item_market rows with title, subtitle, image and a rank
 * badge, caching row views in a holder tag for reuse. The rank view is visible only for a non-zero
 * rank and gets a click listener built with this adapter. The adapter holds the caller's list
 * directly, so add appends to that list. The search string given to the constructor is kept in a
 * field.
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

public class MarketSearchAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	public ArrayList values = new ArrayList();
	private ImageLoader newImageLoader;
	Activity activity;
	ListView myList;
	String search_string;
	public MarketSearchAdapter(Activity activity, ArrayList listItems, ListView myList, String search_string) {
		// Stores a reference to the caller's list, not a copy.
		values = listItems;
		this.activity=activity;
		mInflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		newImageLoader = new ImageLoader(this.activity.getApplicationContext());
		this.myList = myList;
		this.search_string=search_string;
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
		MarketViewHolder holder;
		// With no recycled row, a new row is inflated and its four views are cached in the tag.
		if (convertView == null) {
			holder = new MarketViewHolder();
			convertView = mInflater.inflate(R.layout.search_item_market, parent, false);
			holder.avatarImage = (ImageView) convertView.findViewById(R.id.image_searchItemMarket);
			holder.nameText = (TextView) convertView.findViewById(R.id.name_searchItemMarket);
			holder.subtitleText = (TextView) convertView.findViewById(R.id.description_searchItemMarket);
			holder.countText = (TextView) convertView.findViewById(R.id.rank_searchItemMarket);					
			convertView.setTag(holder);
		}
		else{
			holder = (MarketViewHolder) convertView.getTag();
		}
		// Each entry must be an ItemCard for this cast to succeed.
		ItemCard item = (ItemCard) values.get(position);
		holder.nameText.setText(item.title);//Setting title
		holder.subtitleText.setText(item.subtitle);//Setting subtitle
		newImageLoader.displayImage(item.imageUrl, holder.avatarImage);//Passing url to ImageLoader class
		
		// A rank of 0 hides the badge, and any other value, negatives included, is shown as plain
		// text, so 3 becomes "3". Visibility is set in both branches because a recycled row may
		// still carry the previous state.
		if(item.rank!=0){
			holder.countText.setVisibility(View.VISIBLE);
			holder.countText.setText(item.rank + "");
		}else{
			holder.countText.setVisibility(View.GONE);
		}
		
		// The listener is attached even when the badge is hidden, and it receives the adapter, not
		// the position.
		holder.countText.setOnClickListener(new MarketInfoClickListener(this));
        return convertView;
	}
	
    /**
     * This only appends and does not notify observers.
     */
    public void add(ItemCard listItem){
        values.add(listItem);
    }
}
