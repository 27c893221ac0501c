/*
 * Groups the icon, title and detail views of one result row into one object.
 */
package com.zenvomex.mobileapp.search;

import android.widget.ImageView;
import android.widget.TextView;

public final class ResultViewHolder {
    public ImageView icon;
    public TextView titleText;
    public TextView detailText;
}
