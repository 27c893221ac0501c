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
import com.zenvomex.mobileapp.SearchItem;

import java.util.ArrayList;

/**
 * Endorse tag rows of a store (type 1) or market (type 2): the tag, its endorse count and a
 * button that endorses it or takes the endorsement back.
 */
public class EndorseAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	public ArrayList<SearchItem> values = new ArrayList<SearchItem>();
	Activity activity;
	ListView myList;
	int type;
	public String response;

	/**
	 * The list is held, not copied, so the activity's additions show after notifyDataSetChanged.
	 */
	public EndorseAdapter(Activity activity, ArrayList values, ListView myList, int type) {
		this.values = values;
		this.activity = activity;
		this.mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.myList = myList;
		this.type = type;
	}

	public int getCount() {
		return values.size();
	}

	public SearchItem getItem(int position) {
		return values.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EndorseViewHolder holder;

		if (convertView == null) {
			holder = new EndorseViewHolder();
			convertView = mInflater.inflate(R.layout.endorse_list_item, parent, false);
			holder.name = (TextView) convertView.findViewById(R.id.name_endorseItem);
			holder.count = (TextView) convertView.findViewById(R.id.count_endorseItem);
			holder.container = convertView.findViewById(R.id.endorse_endorseItem);
			// The button is a direct child of the row, so the listener finds the row position from
			// its parent.
			holder.container.setOnClickListener(new EndorseClickListener(this));
			convertView.setTag(holder);
		} else {
			holder = (EndorseViewHolder) convertView.getTag();
		}

		SearchItem item = values.get(position);

		holder.name.setText(item.name);
		holder.count.setText(String.valueOf(item.endorseCount));
		((TextView) holder.container).setText(item.endorseState == 1 ? "Undo" : "Endorse");

		return convertView;
	}

}
