/*
 * Holds references to the image, name and address views of one store row in public fields.
 */
package com.zenvomex.mobileapp.search;

import android.widget.ImageView;
import android.widget.TextView;

public final class StoreViewHolder
{
	public ImageView image;
	
	public TextView nameView;
	
	public TextView addressView;
}
