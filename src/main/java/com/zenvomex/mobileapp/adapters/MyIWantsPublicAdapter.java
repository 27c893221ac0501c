/*
 * Shows AskItem posts in user_activities_listitem rows with the trimmed text, a response count
 * using singular or plural wording, and an image. Each row's options icon gets a click listener
 * built with this adapter. Row views are cached in a holder tag so recycled rows skip inflation.
 * The adapter holds the caller's list directly, and the Animation passed to the constructor is
 * kept in a field.
 */
package com.zenvomex.mobileapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvomex.mobileapp.ImageLoader;
import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.ask.AskItem;

import java.util.ArrayList;

public class MyIWantsPublicAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	/**
	 * The raw list is assigned unchecked, so a non-AskItem entry fails only when it is read.
	 */
	public ArrayList<AskItem> values = new ArrayList();
	private ImageLoader newImageLoader;
	Activity activity;
	ListView myList;
	Animation animation;
	public MyIWantsPublicAdapter(Activity activity, ArrayList listItems, ListView myList, Animation animation) {
			values = listItems;		
			this.activity=activity;
			mInflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			newImageLoader = new ImageLoader(this.activity.getApplicationContext());
			this.myList = myList;
			this.animation = animation;
		}
		@Override
		public int getCount() {
			return values.size();
		}
	
		@Override
		public AskItem getItem(int position) {
			return values.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			WishListViewHolder holder;
			// With no recycled row, a new row is inflated and its views are stored in the tag.
			if (convertView == null) {
				holder = new WishListViewHolder();
				convertView = mInflater.inflate(R.layout.user_activities_listitem, parent, false);
				holder.avatarImage = (ImageView) convertView.findViewById(R.id.image_userActivitiesListItem);
				holder.nameText = (TextView) convertView.findViewById(R.id.description_userActivitiesListItem);
				holder.detailText = (TextView) convertView.findViewById(R.id.time_userActivitiesListItem);
				holder.thumbnailImage = (ImageView) convertView.findViewById(R.id.optionsIcon_userActivitiesListItem);					
				convertView.setTag(holder);
			}else {
				holder = (WishListViewHolder) convertView.getTag();
			}
			AskItem item = values.get(position);
			// text must be non-null because it is trimmed directly.
			holder.nameText.setText(item.text.trim());
			// Exactly 1 gives "1 response", and every other count, 0 included, is plural, so 0
			// gives "0 responses" and 5 gives "5 responses".
			String str_count = ((item.responseCount==1)?(item.responseCount+" response"):(item.responseCount + " responses")) ;
			holder.detailText.setText(str_count);
			newImageLoader.displayImage(item.imageUrl, holder.avatarImage);
			// A new listener is set on each bind and receives the adapter, not the position.
			holder.thumbnailImage.setOnClickListener(new PostOptionsClickListener(this));
	        return convertView;
		}
	   /**
	    * This appends to the shared list without notifying observers.
	    */
	   public void add(AskItem listItem){
	        values.add(listItem);
	  }
		
	}
