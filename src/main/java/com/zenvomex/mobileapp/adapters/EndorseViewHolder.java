/*
 * Holds the views of one endorsement row, including the row's container view.
 */
package com.zenvomex.mobileapp.adapters;

import android.view.View;
import android.widget.TextView;

public final class EndorseViewHolder
{
	public TextView name;
	public TextView count;
	public TextView date;
	public View container;
}
