/*
 * Reveals the comment box layout and readies it for typing.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

final class ShowCommentBoxClickListener implements View.OnClickListener {

	final PostActivity activity;
	private final RelativeLayout layout;
	
	ShowCommentBoxClickListener(PostActivity activity, RelativeLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}
	
	public final void onClick(View v) {
		layout.setVisibility(View.VISIBLE);
		// Focus moves to the comment field first, because the soft keyboard is requested for that
		// view; SHOW_IMPLICIT asks for it without forcing it.
		activity.commentEt.requestFocus();
		InputMethodManager imgr = (InputMethodManager) activity.getSystemService(
		        Context.INPUT_METHOD_SERVICE);
		imgr.showSoftInput(activity.commentEt, InputMethodManager.SHOW_IMPLICIT);
	}
}
