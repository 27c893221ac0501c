package com.zenvomex.mobileapp.search;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvomex.mobileapp.R;

import java.util.ArrayList;

/**
 * Adapter for ask results. Rows show a title and a description, with no image. values is the
 * caller's own list, so items appended here or by the caller appear after notifyDataSetChanged.
 */
public class AskSearchAdapter extends BaseAdapter {
	private Activity activity;

	private LayoutInflater mInflater = null;
	public ArrayList values = new ArrayList();

	ListView myList;

	public AskSearchAdapter(Activity act, ArrayList vals, ListView list) {
		values = vals;
		activity = act;
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		myList = list;

	}

	public int getCount() {
		return values.size();
	}

	/**
	 * Every element of values must be a SearchResultItem, or this cast and the one in getView
	 * throw ClassCastException.
	 */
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
		AskItemHolder holder;

		// When convertView is not null, we can reuse it directly, there is no
		// need
		// to re-inflate it. We only inflate a new View when the convertView
		// supplied
		// by ListView is null.
		if (convertView == null) {
			holder = new AskItemHolder();
			convertView = mInflater.inflate(R.layout.ask_searchlist_item,
					parent, false);

			holder.nameText = (TextView) convertView
					.findViewById(R.id.name_searchItem);
			holder.descriptionText = (TextView) convertView
					.findViewById(R.id.description_searchItem);

			// The tag is how a recycled row hands its holder back in the else branch. Without it,
			// getTag returns null and binding fails.
			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextViews.
			holder = (AskItemHolder) convertView.getTag();
		}

		// Bind the data efficiently with the holder.

		SearchResultItem item = (SearchResultItem) values.get(position);
		holder.nameText.setText(item.title);
		holder.descriptionText.setText(item.description);

		return convertView;
	}

	/**
	 * This does not notify the list view; the caller must call notifyDataSetChanged.
	 */
	public void add(SearchResultItem sri) {
		values.add(sri);
	}
}
