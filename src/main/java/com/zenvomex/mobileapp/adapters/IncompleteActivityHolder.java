/*
 * Holder for the image, name and description views of one incomplete-activity row.
 */
package com.zenvomex.mobileapp.adapters;

import android.widget.ImageView;
import android.widget.TextView;

public final class IncompleteActivityHolder {
	public ImageView image;
	public TextView name;
	public TextView description;
}
