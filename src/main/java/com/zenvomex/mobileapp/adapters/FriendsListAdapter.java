/*
 * Supplies the rows of a user list: getView inflates user_list_item once per recycled row, caches
 * its views in a FollowerViewHolder through the row's tag, and on every call fills name, city and
 * avatar from the UserItem at that position. The constructor holds the caller's list rather than
 * copying it, so additions show after notifyDataSetChanged.
 */
package com.zenvomex.mobileapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvomex.mobileapp.ImageLoader;
import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.UserItem;

import java.util.ArrayList;

/**
 * Adapter listing users (friends, people, endorsers) in user_list_item rows. Row taps are left to
 * the list's item click listener, so the follow button is hidden.
 */
public class FriendsListAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	public ArrayList<UserItem> values = new ArrayList();
	Activity activity;
	private ImageLoader newImageLoader;
	ListView myList;
	public FriendsListAdapter(Activity activity, ArrayList listItems, ListView myList) {
		values = listItems;
		this.activity=activity;
		mInflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		newImageLoader = new ImageLoader(this.activity.getApplicationContext());
		this.myList = myList;
	}
	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public UserItem getItem(int position) {
		return values.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The id is just the position, so it follows the row, not the user, when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FollowerViewHolder holder;
		// Only a fresh row needs its views looked up and the button hidden; a recycled row already
		// carries both through its tag.
		if (convertView == null) {
			holder = new FollowerViewHolder();
			convertView = mInflater.inflate(R.layout.user_list_item, parent, false);
			holder.nameText = (TextView) convertView.findViewById(R.id.name_userListItem);
			holder.detailText = (TextView) convertView.findViewById(R.id.city_userListItem);
			holder.avatarImage = (ImageView) convertView.findViewById(R.id.image_userListItem);
			holder.followButton = (Button) convertView.findViewById(R.id.followButton_userListItem);
			// A visible button would take the row's taps away from the list.
			holder.followButton.setVisibility(View.GONE);
			convertView.setTag(holder);
		}else {
			holder = (FollowerViewHolder) convertView.getTag();
		}

		UserItem item = values.get(position);

		// Every field is set on each call because a recycled row still shows the previous user.
		holder.nameText.setText(item.name);
		holder.detailText.setText(item.city);
		newImageLoader.displayImage(item.imageUrl.replace("\\", ""), holder.avatarImage);

		return convertView;
	}

}
