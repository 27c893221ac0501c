/*
 * Holds the text and image views of one comment row, so the adapter can fill them without looking
 * them up again.
 */
package com.zenvomex.mobileapp.adapters;

import android.widget.ImageView;
import android.widget.TextView;

public final class CommentViewHolder2
{
	public TextView author;
	public TextView count;
	public ImageView icon;
	public TextView date;
	public TextView body;
}
