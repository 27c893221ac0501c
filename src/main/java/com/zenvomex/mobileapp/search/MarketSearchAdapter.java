/*
 * Feeds a ListView from a list of SearchResultItem objects, one row per item with an image, title,
 * description, offer label and rank label. getView inflates a row only when the ListView passes no
 * recycled view, caching the row's child views in a MarketItemViewHolder stored as the row's tag.
 * Later calls take that holder back from the tag and rebind every field. The adapter keeps the
 * caller's list itself, so add appends straight into it and getCount follows. Images are handed to
 * an ImageLoader built on the application context.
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

public class MarketSearchAdapter extends BaseAdapter{
	Activity activity;

	private LayoutInflater mInflater = null;
	/**
	 * The constructor replaces this with the list it is given, so rows added through add land in
	 * the caller's list as well.
	 */
	public ArrayList values = new ArrayList();
	private ImageLoader newImageLoader;

	ListView myList;

	String search_string;

	public MarketSearchAdapter(Activity act,ArrayList vals,ListView list, String search_string) {
		values = vals;
		activity = act;
		mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		newImageLoader = new ImageLoader(activity.getApplicationContext());
		this.myList = list;
		this.search_string = search_string;
	}

	public int getCount() {
		return values.size();
	}

	/**
	 * The cast is unchecked: a non-SearchResultItem entry throws ClassCastException, and an
	 * out-of-range position throws IndexOutOfBoundsException.
	 */
	public SearchResultItem getItem(int position) {
		return (SearchResultItem) values.get(position);
	}

	/**
	 * The id is just the position, so a row's id changes if items are inserted ahead of it.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unneccessary
		// calls
		// to findViewById() on each row.
		MarketItemViewHolder holder;

		// When convertView is not null, we can reuse it directly, there is no
		// need
		// to re-inflate it. We only inflate a new View when the convertView
		// supplied
		// by ListView is null.
		if (convertView == null) {

			holder = new MarketItemViewHolder();

			convertView = mInflater.inflate(R.layout.search_item_market,
					parent, false);

			holder.imageView = (ImageView) convertView.findViewById(R.id.image_searchItemMarket);
			holder.titleText = (TextView) convertView.findViewById(R.id.name_searchItemMarket);
			holder.subtitleText = (TextView) convertView.findViewById(R.id.description_searchItemMarket);
			holder.detailText = (TextView) convertView.findViewById(R.id.rank_searchItemMarket);
			holder.extraText = (TextView) convertView.findViewById(R.id.offerLabel);
			
			convertView.setTag(holder);
		} else {
			holder = (MarketItemViewHolder) convertView.getTag();
		}

		SearchResultItem item = (SearchResultItem) values.get(position);

		holder.titleText.setText(item.title);
		holder.subtitleText.setText(item.description);
		
		newImageLoader.displayImage(item.imageUrl, holder.imageView);
		
		// Visibility is set in both branches because a recycled row still carries the state of the
		// item it last showed.
		if(item.offer ==1)
			holder.extraText.setVisibility(View.VISIBLE);
		else
			holder.extraText.setVisibility(View.GONE);
		// A rank of 0 hides the label. Any other value is shown as text, so a rank of 3 shows "3".
		if(item.rank !=0){
		holder.detailText.setVisibility(View.VISIBLE);
		// Concatenating with "" passes a CharSequence. Passing the int itself would call
		// setText(int), which looks the number up as a string resource.
		holder.detailText.setText(""+item.rank);
		}
		else holder.detailText.setVisibility(View.GONE);
		
		// A new listener is attached on every bind, even to a hidden label, and it is given this
		// adapter rather than the item.
		holder.detailText.setOnClickListener(new MarketRankInfoListener(this));
		
		return convertView;
	}

	public void add(SearchResultItem sri) {
		values.add(sri);
	}
}
