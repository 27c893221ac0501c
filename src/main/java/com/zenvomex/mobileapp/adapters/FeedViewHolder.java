package com.zenvomex.mobileapp.adapters;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the child views of one FeedAdapter row. Each layout fills only its own fields; the rest
 * stay null.
 */
public final class FeedViewHolder {
	public ImageView itemImage;
	public ImageView userImage;
	public ImageView typeImage;
	public ImageView commentIcon;
	public ImageView tagIcon;
	public TextView category;
	public TextView name;
	public TextView price;
	public TextView location;
	public TextView comment;
	public TextView userName;
	public TextView discount;
	public TextView timestamp;
	public TextView thank;
	public TextView thanked;
	public TextView iWant;
	public TextView iWantActive;
	public TextView responseCount;
	public TextView respond;
	public TextView tag1;
	public TextView tag2;
	public TextView follow;
	public TextView updateText;
	public TextView expiryTime;
	public TextView interested;
	public TextView interestedActive;
	public Button updateButton;
}
