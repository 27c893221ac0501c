/*
 * Holds the title, the subtitle and three image views of one feed row.
 */
package com.zenvomex.mobileapp.adapters;

import android.widget.ImageView;
import android.widget.TextView;

public final class FeedViewHolder2
{
	public TextView title;
	public TextView subtitle;
    public ImageView thumbnail;
    public ImageView icon;
    public ImageView badge;
}
