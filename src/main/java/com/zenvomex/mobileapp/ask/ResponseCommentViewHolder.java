/*
 * Holds the text, image, name and time views of one comment row.
 */
package com.zenvomex.mobileapp.ask;

import android.widget.ImageView;
import android.widget.TextView;

public final class ResponseCommentViewHolder {

	public TextView commentText;
	public ImageView userImage;
	public TextView userName, timeText;

	public ResponseCommentViewHolder() {

	}

}
