/*
 * Caches one row's icon image and its title and subtitle text views.
 */
package com.zenvomex.mobileapp.adapters;

import android.widget.ImageView;
import android.widget.TextView;

public final class ProfileViewHolder {
	public ImageView iconImage;
	public TextView titleText;
	public TextView subtitleText;
}
