package com.zenvomex.mobileapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvomex.mobileapp.MenuItemData;
import com.zenvomex.mobileapp.R;

import java.util.ArrayList;

/**
 * Brand rows of a market: the brand name and its discount range. Each item is a MenuItemData
 * with the name in label, the least discount in count and the greatest in rank.
 */
public class BrandsListAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	public ArrayList values = new ArrayList();
	Activity activity;
	ListView myList;

	/**
	 * The list is held, not copied, so the loader's additions show after notifyDataSetChanged.
	 */
	public BrandsListAdapter(Activity activity, ArrayList values, ListView myList) {
		this.values = values;
		this.activity = activity;
		this.mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.myList = myList;
	}

	public int getCount() {
		return values.size();
	}

	public MenuItemData getItem(int position) {
		return (MenuItemData) values.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextPairHolder holder;

		if (convertView == null) {
			holder = new TextPairHolder();
			convertView = mInflater.inflate(R.layout.store_list_item_noimage, parent, false);
			holder.text1 = (TextView) convertView.findViewById(R.id.name_storeItem);
			holder.text2 = (TextView) convertView.findViewById(R.id.address_storeItem);
			convertView.setTag(holder);
		} else {
			holder = (TextPairHolder) convertView.getTag();
		}

		MenuItemData item = (MenuItemData) values.get(position);
		int min_disc = item.count;
		int max_disc = item.rank;

		holder.text1.setText(item.label);
		// The same wording as the market screen: 0/0 "No info", 10/10 "10% discount", 10/30
		// "10 - 30% discount".
		if (min_disc == max_disc) {
			if (min_disc == 0)
				holder.text2.setText("No info");
			else
				holder.text2.setText(min_disc + "% discount");
		} else
			holder.text2.setText(min_disc + " - " + max_disc + "% discount");

		return convertView;
	}

}
