/*
 * Holds a row's relative layout together with its icon, title and thumbnail views.
 */
package com.zenvomex.mobileapp.adapters;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class LayoutViewHolder
{
	public RelativeLayout layout;
	public ImageView icon;
	public TextView title;
	public ImageView thumbnail;
}
