/*
 * Groups the image view and four text views of one market row in public fields.
 */
package com.zenvomex.mobileapp.search;

import android.widget.ImageView;
import android.widget.TextView;

public final class MarketItemViewHolder {
    public ImageView imageView;
    public TextView subtitleText;
    public TextView titleText;
    public TextView detailText;
    public TextView extraText;
}
