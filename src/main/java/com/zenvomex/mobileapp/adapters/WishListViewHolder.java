/*
 * Caches one wish-list row's thumbnail and avatar images and its name and detail text views.
 */
package com.zenvomex.mobileapp.adapters;

import android.widget.ImageView;
import android.widget.TextView;

public final class WishListViewHolder {
	
	public ImageView thumbnailImage;
	public ImageView avatarImage;
	public TextView nameText;
	public TextView detailText;
}
