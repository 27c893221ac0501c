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
 * Store results adapter. Rows use searchlist_item with an image, a name and an address line.
 */
public class StoreSearchAdapter extends BaseAdapter{

	private Activity activity;

	private LayoutInflater mInflater = null;
	public ArrayList values = new ArrayList();

	private ImageLoader newImageLoader;

	ListView myList;

	public StoreSearchAdapter(Activity act,ArrayList vals,ListView list) {
		values = vals;
		activity = act;
		mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The loader is built on the application context rather than on the activity.
		newImageLoader = new ImageLoader(activity.getApplicationContext());
		this.myList = list;
	}

	public int getCount() {
		return values.size();
	}

	public SearchResultItem getItem(int position) {
		return (SearchResultItem) values.get(position);
	}

	public long getItemId(int position) {
		// The id is just the position, so ids shift when items are inserted or removed.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid unneccessary
		// calls
		// to findViewById() on each row.
		StoreViewHolder holder;

		// When convertView is not null, we can reuse it directly, there is no
		// need
		// to re-inflate it. We only inflate a new View when the convertView
		// supplied
		// by ListView is null.
		if (convertView == null) {
			holder = new StoreViewHolder();
			convertView = mInflater.inflate(R.layout.searchlist_item,
					parent, false);

			holder.image = (ImageView) convertView.findViewById(R.id.image_searchItem);
			holder.nameView = (TextView) convertView.findViewById(R.id.name_searchItem);
			holder.addressView = (TextView) convertView.findViewById(R.id.description_searchItem);
			// The tag is how a recycled row hands its holder back in the else branch. Without it,
			// getTag returns null and binding fails.
			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextViews.
			holder = (StoreViewHolder) convertView.getTag();
		}

		// Bind the data efficiently with the holder.

		SearchResultItem item = (SearchResultItem) values.get(position);
		holder.nameView.setText(item.title);
		holder.addressView.setText(item.description);
		// This runs on every bind, so a recycled row's ImageView is always given the current
		// item's URL.
		newImageLoader.displayImage(item.imageUrl, holder.image);
		
		return convertView;
	}

	/**
	 * This does not notify the list view; the caller must call notifyDataSetChanged.
	 */
	public void add(SearchResultItem sri) {
		values.add(sri);
	}
}
