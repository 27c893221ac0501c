/*
 * Validates the typed comment when the submit button is tapped and hands it to the fragment's
 * submit listener, or shows a toast saying why it was rejected.
 */
package com.zenvomex.mobileapp.shareonlineprice;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

final class CommentClickListener implements View.OnClickListener {
	final CommentInputFragment fragment;

	CommentClickListener(CommentInputFragment commentinputfragment) {
		fragment = commentinputfragment;
	}

	@Override
	public final void onClick(View v) {
		InputMethodManager imm = (InputMethodManager)fragment.getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden before validation, so it goes away whether or not the comment is
		// accepted.
		fragment.commentInput.clearFocus();
		imm.hideSoftInputFromWindow(fragment.commentInput.getWindowToken(), 0);
		String s = fragment.commentInput.getText().toString();
		// Whitespace-only input counts as empty; the trimmed text must be 1 to 250 characters, so
		// 251 characters gets the length toast.
		if (s.trim().length() <= 0)
			Toast.makeText(fragment.getSherlockActivity(), "Enter a comment", Toast.LENGTH_LONG).show();
		else
		if (s.trim().length() <= 250)
			fragment.listener.onCommentSubmit(s.trim());
		else
			Toast.makeText(fragment.getSherlockActivity(), "Comment must not exceed 250 characters", Toast.LENGTH_LONG).show();
	}
}
