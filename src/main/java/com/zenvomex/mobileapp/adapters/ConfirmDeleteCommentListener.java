/*
 * Handles the yes button of the comment-delete confirmation. It closes the dialog and starts a
 * background delete of the tapped comment. It then removes that comment, and any replies right
 * after it, from the adapter's list at once, without waiting for the server, and refreshes the
 * list.
 */
package com.zenvomex.mobileapp.adapters;

import android.app.Dialog;
import android.view.View;

import com.zenvomex.mobileapp.Comments;

final class ConfirmDeleteCommentListener implements View.OnClickListener
{
	final DeleteCommentClickListener parent;
	private final Dialog dialog;
	private final View view;
	
	ConfirmDeleteCommentListener(final DeleteCommentClickListener parent, final Dialog dialog, final View view)
	{
		this.parent = parent;
		this.dialog = dialog;
		this.view = view;
	}
	
	@Override
	public final void onClick(final View v)
	{
		dialog.dismiss();
		
		// The tapped view's parent is the row, so its list position picks the comment; the id is
		// stored on the adapter before the task starts.
		final int position = parent.adapter.myList.getPositionForView((View) view.getParent());
		parent.adapter.comment_id = ((Comments) parent.adapter.values.get(position)).commentId;
		new DeleteCommentTask(parent.adapter).execute(new String[]{String.valueOf(parent.adapter.comment_id)});
		
		
		final Comments c = ((Comments) parent.adapter.values.get(position));
		
		// First, remove the comment itself.
		parent.adapter.values.remove(position);

		// Next, remove all children of the same comment
		int length = parent.adapter.values.size(), i;
		
		// Only a level-1 comment takes its replies with it: level-2 entries after it are removed
		// until another level is met. Example: levels [1,2,2,1], deleting position 0, leaves [1].
		if(c.level == 1)
		{
			for(i = position; i<length; i++)
			{
				if(((Comments) parent.adapter.values.get(i)).level == 2)
				{
					parent.adapter.values.remove(i);
					length--;
					// Stepping back is needed because remove shifted the next entry into index i,
					// which must be checked too.
					i--;
				}
				else
				{
					break;
				}
			}
		}
		
		parent.adapter.notifyDataSetChanged();
	}
}
