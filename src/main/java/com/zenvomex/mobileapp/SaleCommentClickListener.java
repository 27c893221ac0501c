/*
 * Posts the text in commentEt as a comment on the current sale, and asks guests (currentUserId 0)
 * to log in first.
 */
package com.zenvomex.mobileapp;

import android.view.View;
import android.widget.Toast;

final class SaleCommentClickListener implements View.OnClickListener {

	final SaleActivity activity;

	SaleCommentClickListener(SaleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		if (this.activity.currentUserId == 0)
			this.activity.getLoginDialog();

		else {

			String strComment = this.activity.commentEt.getText().toString();
			if (strComment.length() <= 0) {
				Toast.makeText(this.activity, "Enter a comment",
						Toast.LENGTH_LONG).show();
			} else {
				// Text longer than 500 characters is cut to its first 500 rather than rejected. In
				// both branches the field and userCommentString are cleared right after the post
				// starts.
				if (strComment.length() <= 500) {

					new CommentPoster(this.activity)
							.execute(new String[] { "sale",
									this.activity.sale_id + "", strComment, "0" });
					this.activity.commentEt.setText("");
					this.activity.userCommentString = "";

				}

				else {

					new CommentPoster(this.activity).execute(new String[] { "sale",
							this.activity.sale_id + "",
							strComment.substring(0, 500), "0" });
					this.activity.commentEt.setText("");
					this.activity.userCommentString = "";
				}

			}
		}
	}

}
