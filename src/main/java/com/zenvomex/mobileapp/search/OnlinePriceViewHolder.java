/*
 * Groups the image view and two text views of one online price row.
 */
package com.zenvomex.mobileapp.search;

import android.widget.ImageView;
import android.widget.TextView;

public final class OnlinePriceViewHolder {
    public ImageView imageView;
    public TextView subtitleText;
    public TextView titleText;
}
