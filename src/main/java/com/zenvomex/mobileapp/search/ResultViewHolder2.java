/*
 * Plain holder grouping the three text views and one image view of a result row.
 */
package com.zenvomex.mobileapp.search;

import android.widget.ImageView;
import android.widget.TextView;

public final class ResultViewHolder2 {
    public TextView productName;
	public TextView storeName;
	public TextView priceText;
    public ImageView thumbnail;
}
