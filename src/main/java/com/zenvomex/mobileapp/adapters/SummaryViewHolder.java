/*
 * Caches one row's title and subtitle text views.
 */
package com.zenvomex.mobileapp.adapters;

import android.widget.TextView;

public final class SummaryViewHolder {
	public TextView titleText;
	public TextView subtitleText;
}
