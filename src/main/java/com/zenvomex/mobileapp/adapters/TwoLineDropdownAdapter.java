/*
 * ArrayAdapter that shows StoreInfo entries as two lines, name above address, in a
 * dropdown_text_twoline row. It keeps the list given to the superclass in values and reads counts
 * and items straight from it. Both add overloads append to that list.
 */
package com.zenvomex.mobileapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.StoreInfo;

import java.util.ArrayList;

public class TwoLineDropdownAdapter extends ArrayAdapter{

	private LayoutInflater mInflater = null;
	public ArrayList values = new ArrayList();
	private Context ctx;

	public TwoLineDropdownAdapter(Context context, int resource,
			int textViewResourceId, ArrayList objects) {
		super(context, resource, textViewResourceId, objects);
		// values holds the same list object the superclass was given, so its contents and the
		// superclass's stay in step.
		this.values = objects;
		this.ctx = context;
		this.mInflater = (LayoutInflater) this.ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return this.values.size();
	}

	public StoreInfo getItem(int position) {
		return (StoreInfo) this.values.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int finalControl, View convertView, final ViewGroup arg2) {
		SummaryViewHolder mVH = null;
		// Rows are inflated only when none is recycled; reused rows return their SummaryViewHolder
		// from the tag.
		if (convertView == null) {
			mVH = new SummaryViewHolder();
			LayoutInflater inf = mInflater;
			convertView = inf.inflate(R.layout.dropdown_text_twoline, arg2,
					false);
			mVH.titleText = ((TextView) convertView
					.findViewById(R.id.text1_twoLineDropDown));
			mVH.subtitleText = ((TextView) convertView
					.findViewById(R.id.text2_twoLineDropDown));
			convertView.setTag(mVH);
		} else {
			mVH = (SummaryViewHolder) convertView.getTag();
		}

		StoreInfo listObjectItem = (StoreInfo) this.values.get(finalControl);

		mVH.titleText.setText(listObjectItem.name);
		mVH.subtitleText.setText(listObjectItem.address);

		return convertView;
	}

	/**
	 * Casts and delegates, so a non-StoreInfo argument throws ClassCastException and nothing is
	 * added.
	 */
	@Override
	public void add(Object listObjectItem) {
		add((StoreInfo) listObjectItem);
	}

	/**
	 * Appends straight to values; no change notification is sent here.
	 */
	public void add(StoreInfo listObjectItem) {
		this.values.add(listObjectItem);
	}
}
