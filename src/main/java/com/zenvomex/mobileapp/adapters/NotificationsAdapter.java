/*
 * Binds a list of NotificationItem objects to ListView rows using two row layouts. getItemViewType
 * sends items whose type is 15 to a layout with accept and decline buttons, and all other items to
 * a plain layout. getViewTypeCount reports these two kinds, so the ListView hands back a recycled
 * row only for a position of the same kind. getView inflates a row on first use and caches its
 * child views in a NotificationViewHolder kept as the row's tag. On every call it then rebuilds
 * the title, the timestamp and the avatar from the item at that position.
 */
package com.zenvomex.mobileapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvomex.mobileapp.CustomTypefaceSpan;
import com.zenvomex.mobileapp.ImageLoader;
import com.zenvomex.mobileapp.NotificationItem;
import com.zenvomex.mobileapp.R;

import java.util.ArrayList;

public class NotificationsAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	/**
	 * Holds the list passed to the constructor, not a copy, so add and the caller change one
	 * shared list; the initializer here is overwritten in the constructor.
	 */
	public ArrayList<NotificationItem> values = new ArrayList<NotificationItem>();
	Activity activity;
	private ImageLoader newImageLoader;
	ListView myList;

	private static final int NON_FRIEND_REQUEST = 0;
	private static final int FRIEND_REQUEST = 1;
	/**
	 * Must equal the number of distinct values getItemViewType returns, because ListView keeps one
	 * recycle pool per view type, numbered from 0 to this count minus one.
	 */
	private static final int TYPE_MAX_COUNT = FRIEND_REQUEST + 1;


	public NotificationsAdapter(Activity activity, ArrayList values,
			ListView myList) {

		this.values = values;
		this.activity = activity;
		mInflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		newImageLoader = new ImageLoader(this.activity.getApplicationContext());

		this.myList = myList;
	}

	public int getCount() {
		return values.size();
	}

	public NotificationItem getItem(int position) {
		return values.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A non-null convertView always comes from the same view type as this position, so the holder
	 * read from its tag has the fields that layout filled in.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		NotificationViewHolder holder;

		int type = getItemViewType(position);

		if (convertView == null) {
			holder = new NotificationViewHolder();
					switch (type) {
			    case NON_FRIEND_REQUEST:
			        convertView = mInflater.inflate(R.layout.notifications_list_item, parent, false);
			        holder.titleText = (TextView) convertView.findViewById(R.id.descripion_notification);
			        holder.messageText = (TextView) convertView.findViewById(R.id.timeStamp_notification);
					holder.avatarImage = (ImageView) convertView.findViewById(R.id.userImage_notification);
			        break;
			    case FRIEND_REQUEST:
					convertView = mInflater.inflate(R.layout.notification_item_friend_request, parent, false);
					holder.titleText = (TextView) convertView.findViewById(R.id.descripion_notificationFR);
					holder.messageText = (TextView) convertView.findViewById(R.id.timeStamp_notificationFR);
					holder.avatarImage = (ImageView) convertView.findViewById(R.id.userImage_notificationFR);
					holder.actionLayout = (LinearLayout) convertView.findViewById(R.id.buttonsLayout_notificationFR);
					holder.acceptButton = (Button) convertView.findViewById(R.id.acceptButton_notificationFR);
					holder.declineButton = (Button) convertView.findViewById(R.id.rejectButton_notificationFR);

					// Accept and decline listeners are attached once, when the row is inflated,
					// and hold the adapter rather than an item, so they still apply when the row
					// is reused for another position.
					holder.acceptButton.setOnClickListener(new NotificationDismissClickListener(NotificationsAdapter.this));
					holder.declineButton.setOnClickListener(new NotificationRemoveClickListener(NotificationsAdapter.this));


			}

			convertView.setTag(holder);

		} else {
			holder = (NotificationViewHolder) convertView.getTag();
		}

		NotificationItem noti = values.get(position);

		// For ordinary notifications the bold span covers the first noti.boldText.length()
		// characters; for example, bold "Ann" plus body " sent a request" makes characters 0 to 3
		// bold.
		if (noti.type != 24) {
		SpannableStringBuilder boldText = new SpannableStringBuilder(noti.boldText + noti.bodyText);
		boldText.setSpan(new CustomTypefaceSpan("", Typeface.DEFAULT_BOLD), 0, (noti.boldText).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		holder.titleText.setText(boldText);

		} else {

			SpannableStringBuilder badgeText = new SpannableStringBuilder("You have earned " + noti.boldText + " badge" );
			// 16 is the length of "You have earned " including its trailing space, so the span
			// covers exactly the inserted boldText; with boldText "Gold" it runs from 16 to 20.
			badgeText .setSpan(new CustomTypefaceSpan("", Typeface.DEFAULT_BOLD), 16, 16 + (noti.boldText).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			holder.titleText.setText(badgeText);
		}

		holder.messageText.setText(TimeAgoFormatter.formatTimeAgo(noti.timestamp));

		// Every backslash is removed from the URL before loading, so "a\/b.jpg" becomes "a/b.jpg".
		newImageLoader.displayImage(noti.imageUrl.replace("\\", ""),
				holder.avatarImage);
		// A new listener is set on each bind and replaces the one left from the row's previous
		// position.
		holder.avatarImage.setOnClickListener(new NotificationProfileClickListener(this));



		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		NotificationItem noti = values.get(position);
			if (noti.type == 15) {
				return FRIEND_REQUEST;
			} else {
				return NON_FRIEND_REQUEST;
			}

	}

	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}


	/**
	 * Appends without calling notifyDataSetChanged, so the ListView shows the new item only after
	 * the caller refreshes it.
	 */
	public void add(NotificationItem object) {
		values.add(object);
	}
}
