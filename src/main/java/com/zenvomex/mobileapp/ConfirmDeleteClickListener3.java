/*
 * Handles the Yes button of the delete-comment dialog. It dismisses the dialog and starts a
 * DeleteCommentTask5 with the "sale" entry type and, as a decimal string, the comment id stored at
 * this listener's position in commentIds.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.view.View;

final class ConfirmDeleteClickListener3 implements View.OnClickListener {
    final DeleteCommentClickListener5 parent;
    private final Dialog dialog;
    private final int position;

    ConfirmDeleteClickListener3(DeleteCommentClickListener5 deletecommentclicklistener, Dialog dialog, int position) {
        this.parent = deletecommentclicklistener;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        new DeleteCommentTask5(this, parent.activity, this.position).execute("sale", new StringBuilder(String.valueOf(parent.activity.commentIds[this.position])).toString());
    }
}
