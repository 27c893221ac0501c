/*
 * Skips the comment step by passing an empty comment to the fragment's listener, bypassing the
 * length checks.
 */
package com.zenvomex.mobileapp.shareonlineprice;

import android.view.View;

final class SkipCommentClickListener implements View.OnClickListener {
	final CommentInputFragment fragment;

	SkipCommentClickListener(CommentInputFragment commentinputfragment) {
		fragment = commentinputfragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.listener.onCommentSubmit("");
	}
}
