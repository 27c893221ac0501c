/*
 * Caches one market row's avatar image and its name, count and subtitle text views.
 */
package com.zenvomex.mobileapp.adapters;

import android.widget.ImageView;
import android.widget.TextView;

public final class MarketViewHolder {
	public ImageView avatarImage;

	public TextView nameText;
	public TextView countText;
	public TextView subtitleText;
}
