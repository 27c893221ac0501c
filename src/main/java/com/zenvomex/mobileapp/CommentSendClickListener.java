/*
 * Sends the typed comment through a SubmitCommentTask with four values: entry, entryId, the text
 * and parent_id. Text over 500 characters is cut to its first 500. After sending, the box is
 * cleared and parent_id is reset.
 */
package com.zenvomex.mobileapp;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class CommentSendClickListener implements View.OnClickListener
{

    CommentSendClickListener(CommentsActivity activity, EditText edittext)
    {
        this.activity = activity;
        commentInput = edittext;
    }

    public final void onClick(View view)
    {
        String comment = commentInput.getText().toString();
        // Empty input only shows a toast, and nothing is sent.
        if(comment.length() <= 0)
            Toast.makeText(activity, "Enter a comment", Toast.LENGTH_LONG).show();
        else
        if(comment.length() <= 500)
        {
            SubmitCommentTask submitcommenttask = new SubmitCommentTask(activity);
            // The order must match the keys in SubmitCommentTask: var, var_id, comment, parent_id.
            String subParams[] = new String[4];
            subParams[0] = activity.entry;
            subParams[1] = (new StringBuilder()).append(activity.entryId).toString();
            subParams[2] = comment;
            subParams[3] = (new StringBuilder()).append(activity.parent_id).toString();
            submitcommenttask.execute(subParams);
            commentInput.setText("");
            commentInput.clearFocus();
            // Reset to 0 so the next comment is top-level unless a row is tapped again.
            activity.parent_id = 0;
        } else
        {
            SubmitCommentTask submitcommenttask1 = new SubmitCommentTask(activity);
            String subString[] = new String[4];
            subString[0] = activity.entry;
            subString[1] = (new StringBuilder()).append(activity.entryId).toString();
            // For example, a 620-character comment sends characters 0 to 499, and the remaining
            // 120 are dropped.
            subString[2] = comment.substring(0, 500);
            subString[3] = (new StringBuilder()).append(activity.parent_id).toString();
            submitcommenttask1.execute(subString);
            commentInput.setText("");
            commentInput.clearFocus();
            activity.parent_id = 0;
        }
    }
    
    final CommentsActivity activity;
    private final EditText commentInput;
}
