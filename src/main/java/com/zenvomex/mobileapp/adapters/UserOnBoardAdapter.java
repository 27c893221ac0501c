/*
 * Shows MenuItemData entries as selectable onboarding rows. Each row has an image loaded from
 * detail, a label, and either a tick with a green border when selected or no tick with a grey
 * border. The three drawables are loaded once in the constructor and shared by every row. getView
 * reuses rows through a LayoutViewHolder tag and chooses setBackgroundDrawable or setBackground by
 * the device SDK level.
 */
package com.zenvomex.mobileapp.adapters;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvomex.mobileapp.ImageLoader;
import com.zenvomex.mobileapp.MenuItemData;
import com.zenvomex.mobileapp.R;

import java.util.ArrayList;

public class UserOnBoardAdapter extends BaseAdapter{
	
	private Activity activity;
	private LayoutInflater mInflater = null;
	public ArrayList values = new ArrayList();
	private ImageLoader newImageLoader;
	/**
	 * Loaded once in the constructor and handed to every bound row, not reloaded per bind.
	 */
	private Drawable iconDrawable,activeBackgroundDrawable,inActiveBackgroundDrawable;
	ListView myList;
	/**
	 * Read once when the adapter is built; on JELLY_BEAN (API 16) and above setBackground is used,
	 * and below it setBackgroundDrawable.
	 */
	private int SDK = android.os.Build.VERSION.SDK_INT;

	public UserOnBoardAdapter(Activity activity, ArrayList values,ListView mylist) {
		super();
		this.values = values;
		this.activity = activity;
		this.mInflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.newImageLoader = new ImageLoader(this.activity
				.getApplicationContext());
		iconDrawable = activity.getResources().getDrawable(R.drawable.ic_tick);
		activeBackgroundDrawable = activity.getResources().getDrawable(R.drawable.bg_green_border_transparent_solid);
		inActiveBackgroundDrawable = activity.getResources().getDrawable(R.drawable.bg_grey_border_transparent_solid);
	}

	public int getCount() {
		return this.values.size();
	}

	public MenuItemData getItem(int position) {
		return (MenuItemData) this.values.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * TargetApi lets the setBackground call build against the newer API, while the SDK check keeps
	 * older devices on setBackgroundDrawable.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public View getView(int finalControl, View convertView, final ViewGroup arg2) {
		LayoutViewHolder lVH = null;
		if (convertView == null) {
			lVH = new LayoutViewHolder();
			LayoutInflater inf = mInflater;
			convertView = inf.inflate(R.layout.onboard_listitem, arg2, false);
			lVH.layout = (RelativeLayout) convertView
					.findViewById(R.id.parent);
			lVH.icon = (ImageView) convertView.findViewById(R.id.image);
			lVH.title = (TextView) convertView.findViewById(R.id.text);
			lVH.thumbnail = (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(lVH);
		} else {
			lVH = (LayoutViewHolder) convertView.getTag();
		}

		MenuItemData listObjectItem = (MenuItemData) this.values.get(finalControl);

		
		// detail must not be null or equals throws NullPointerException. An empty detail clears
		// the image, which keeps a recycled row from showing the previous item's picture.
		if(listObjectItem.detail.equals("")){		
			lVH.icon.setImageBitmap(null);
		}else{
			newImageLoader.displayImage(listObjectItem.detail,
					(ImageView) lVH.icon);
		}

		lVH.title.setText(listObjectItem.label);
		
		// Both branches set the tick and the background, so a recycled row never keeps the
		// previous item's selection look.
		if(listObjectItem.selected){
			lVH.thumbnail.setImageDrawable(iconDrawable);
			if (SDK < Build.VERSION_CODES.JELLY_BEAN) {
				lVH.layout.setBackgroundDrawable(activeBackgroundDrawable);
			} else {
				lVH.layout.setBackground(activeBackgroundDrawable);
			}
		}else{
			lVH.thumbnail.setImageDrawable(null);
			if (SDK < Build.VERSION_CODES.JELLY_BEAN) {
				lVH.layout.setBackgroundDrawable(inActiveBackgroundDrawable);
			} else {
				lVH.layout.setBackground(inActiveBackgroundDrawable);
			}
		}

		return convertView;
	}

	/**
	 * Appends without notifying; callers must call notifyDataSetChanged to redraw.
	 */
	public void add(MenuItemData listObjectItem) {
		this.values.add(listObjectItem);
	}
	
}
