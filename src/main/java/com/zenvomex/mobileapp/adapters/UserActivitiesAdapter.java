/*
 * Lists UserActivityItem entries, each with a description, a relative time, a remote image and an
 * options icon. getView reuses rows through an ImageTextViewHolder tag and formats the timestamp
 * with TimeAgoFormatter. The options icon is shown only for items the user may delete whose action
 * id is not 22. Each bind attaches a new UserActivityOptionsClickListener that holds this adapter.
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
import com.zenvomex.mobileapp.UserActivityItem;

import java.util.ArrayList;

public class UserActivitiesAdapter extends BaseAdapter {

	Activity activity;
	private LayoutInflater mInflater = null;
	/**
	 * Replaced in the constructor by the caller's raw list, whose elements must be
	 * UserActivityItem objects or the cast in getView throws ClassCastException.
	 */
	public ArrayList<UserActivityItem> values = new ArrayList();
	private ImageLoader newImageLoader;
	ListView myList;
	Animation animation;

	public UserActivitiesAdapter(Activity activity, ArrayList values,
			ListView myList,Animation animation) {
		super();
		this.values = values;
		this.activity = activity;
		this.mInflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.newImageLoader = new ImageLoader(this.activity
				.getApplicationContext());
		this.myList = myList;
		this.animation = animation;
	}

	public int getCount() {
		return this.values.size();
	}

	public UserActivityItem getItem(int position) {
		return this.values.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int finalControl, View convertView, final ViewGroup arg2) {
		ImageTextViewHolder mVH = null;
		// Rows are inflated only when no recycled view is given; reused rows get their holder back
		// from the tag.
		if (convertView == null) {
			mVH = new ImageTextViewHolder();
			LayoutInflater inf = mInflater;
			convertView = inf.inflate(R.layout.user_activities_listitem, arg2,
					false);
			mVH.icon = ((ImageView) convertView
					.findViewById(R.id.image_userActivitiesListItem));
			mVH.title = ((TextView) convertView
					.findViewById(R.id.description_userActivitiesListItem));
			mVH.subtitle = ((TextView) convertView
					.findViewById(R.id.time_userActivitiesListItem));
			mVH.thumbnail = ((ImageView) convertView
					.findViewById(R.id.optionsIcon_userActivitiesListItem));
			convertView.setTag(mVH);
		} else {
			mVH = (ImageTextViewHolder) convertView.getTag();
		}

		UserActivityItem listObjectItem = (UserActivityItem) this.values
				.get(finalControl);

		mVH.title.setText(listObjectItem.description);
		mVH.subtitle.setText(TimeAgoFormatter.formatTimeAgo(listObjectItem.timestamp));
		newImageLoader.displayImage(listObjectItem.imageUrl,
				(ImageView) mVH.icon);
		// deleteRights 1 with actionId 5 shows the icon; deleteRights 1 with actionId 22 hides it;
		// any other deleteRights hides it.
		if (listObjectItem.deleteRights == 1 && listObjectItem.actionId != 22) {
			mVH.thumbnail.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so the hidden icon takes no space; setting both states
			// on each bind keeps recycled rows from showing a stale icon.
			mVH.thumbnail.setVisibility(View.GONE);
		}
		
		// Set on every bind, so a recycled row's old listener is replaced by a new one.
		mVH.thumbnail.setOnClickListener(new UserActivityOptionsClickListener(this));

		return convertView;
	}

	/**
	 * Appends without notifying; callers redraw the list themselves.
	 */
	public void add(UserActivityItem listObjectItem) {
		this.values.add(listObjectItem);
	}
}
