/*
 * Caches one follower row's avatar, its name and detail text views and its follow button.
 */
package com.zenvomex.mobileapp.adapters;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class FollowerViewHolder {
	public ImageView avatarImage;

	public TextView nameText;
	public TextView detailText;
	public Button followButton;

}
