/*
 * Caches one incomplete-activity row's two images and its text views for name, description, count,
 * status, type, location, date and time.
 */
package com.zenvomex.mobileapp.adapters;

import android.widget.ImageView;
import android.widget.TextView;

public final class IncompleteActivityViewHolder {
	public ImageView avatarImage;

	public TextView nameText;
	public TextView descriptionText;
	public TextView countText;
	public TextView statusText;
	public ImageView iconImage;
	public TextView typeText;
	public TextView locationText;
	public TextView dateText;
	public TextView timeText;
}
