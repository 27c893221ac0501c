/*
 * Plain holder for the image, name, description and follow button views of one feed row.
 */
package com.zenvomex.mobileapp.adapters;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class FeedItemHolder {
	public ImageView image;
	public TextView name;
	public TextView description;
	public Button followButton;
}
