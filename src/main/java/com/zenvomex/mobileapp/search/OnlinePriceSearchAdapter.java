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

/**
 * Adapter for online price results. Rows use the shared searchlist_item layout with an image, a
 * title and a description.
 */
public class OnlinePriceSearchAdapter extends BaseAdapter{

	private Activity activity;

	private LayoutInflater mInflater = null;
	public ArrayList values = new ArrayList();

	private ImageLoader newImageLoader;
	
	ListView myList;

	public OnlinePriceSearchAdapter(Activity act,ArrayList vals,ListView list) {
		values = vals;
		activity = act;
		mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The loader is built on the application context rather than on the activity.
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
	 * The id is just the position, so ids shift when items are inserted or removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unneccessary
		// calls
		// to findViewById() on each row.
		OnlinePriceViewHolder holder;

		// When convertView is not null, we can reuse it directly, there is no
		// need
		// to re-inflate it. We only inflate a new View when the convertView
		// supplied
		// by ListView is null.
		if (convertView == null) {
			holder = new OnlinePriceViewHolder();
			convertView = mInflater.inflate(R.layout.searchlist_item,
					parent, false);

			holder.imageView = (ImageView) convertView.findViewById(R.id.image_searchItem);
			holder.titleText = (TextView) convertView.findViewById(R.id.name_searchItem);
			holder.subtitleText = (TextView) convertView.findViewById(R.id.description_searchItem);
			
			// The tag is how a recycled row hands its holder back in the else branch. Without it,
			// getTag returns null and binding fails.
			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextViews.
			holder = (OnlinePriceViewHolder) convertView.getTag();
		}

		// Bind the data efficiently with the holder.

		SearchResultItem item = (SearchResultItem) values.get(position);
		holder.titleText.setText(item.title);
		holder.subtitleText.setText(item.description);
		// This runs on every bind, so a recycled row's ImageView is always given the current
		// item's URL.
		newImageLoader.displayImage(item.imageUrl, holder.imageView);
		
		return convertView;
	}

	/**
	 * This does not notify the list view; the caller must call notifyDataSetChanged.
	 */
	public void add(SearchResultItem sri) {
		values.add(sri);
	}
}
