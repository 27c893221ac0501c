/*
 * Gives the keyboard's Done action on the comment field the same behavior as the submit button.
 * The keyboard is hidden, and the trimmed comment must be non-empty and at most 250 characters.
 * Valid text goes to the fragment's submit listener, and anything else gets a toast.
 */
package com.zenvomex.mobileapp.shareonlineprice;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

final class CommentEditorActionListener implements TextView.OnEditorActionListener {
	final CommentInputFragment fragment;

	CommentEditorActionListener(CommentInputFragment commentinputfragment) {
		fragment = commentinputfragment;
	}

	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean flag;
		// Other actions return false so their default handling
		// still runs.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			InputMethodManager imm = (InputMethodManager)fragment.getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			fragment.commentInput.clearFocus();
			imm.hideSoftInputFromWindow(fragment.commentInput.getWindowToken(), 0);
			String s = fragment.commentInput.getText().toString();
			// The text is trimmed before every check, so "  hi  " passes and is submitted as "hi".
			if (s.trim().length() <= 0)
				Toast.makeText(fragment.getSherlockActivity(), "Enter a comment", Toast.LENGTH_LONG).show();
			else
			if (s.trim().length() <= 250)
				fragment.listener.onCommentSubmit(s.trim());
			else
				Toast.makeText(fragment.getSherlockActivity(), "Comment must not exceed 250 characters", Toast.LENGTH_LONG).show();
			// Done counts as handled even when a toast rejects the input, so the editor does not
			// also run its default Done behavior.
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}
}
