/*
 * Holds the two image views and two text views of one list row.
 */
package com.zenvomex.mobileapp.adapters;

import android.widget.ImageView;
import android.widget.TextView;

public final class ImageTextViewHolder
{
	public ImageView icon;
	public TextView title;
	public ImageView thumbnail;
	public TextView subtitle;
}
