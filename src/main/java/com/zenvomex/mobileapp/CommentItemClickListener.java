/*
 * Tapping a comment row focuses the comment box and opens the soft keyboard. It then copies that
 * row's parentId into the activity's parent_id, so the next comment sent becomes a reply in that
 * row's thread.
 */
package com.zenvomex.mobileapp;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

final class CommentItemClickListener implements AdapterView.OnItemClickListener
{

    CommentItemClickListener(CommentsActivity activity, EditText edittext)
    {
        this.activity = activity;
        commentInput = edittext;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        commentInput.requestFocus();
        ((InputMethodManager)activity.getSystemService("input_method")).showSoftInput(commentInput, InputMethodManager.SHOW_IMPLICIT);
        // Top-level rows carry their own comment_id as parentId and replies carry their parent's
        // id (see CommentsLoadTask), so tapping a reply still targets the top-level comment.
        activity.parent_id = ((Comments)activity.commentsAdapter.values.get(i)).parentId;
    }
    
    final CommentsActivity activity;
    private final EditText commentInput;
}
