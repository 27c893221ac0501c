/*
 * Caches one row's icon image and its subtitle and title text views.
 */
package com.zenvomex.mobileapp.adapters;

import android.widget.ImageView;
import android.widget.TextView;

public final class ExploreItemViewHolder {
	public ImageView iconImage;
	public TextView subtitleText;
	public TextView titleText;
}
