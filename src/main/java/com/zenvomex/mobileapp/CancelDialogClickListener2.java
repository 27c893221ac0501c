/*
 * Closes the delete-comment confirmation dialog when its No button is pressed and leaves the
 * comment in place. The parent listener reference is stored but not read here.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.view.View;

final class CancelDialogClickListener2 implements View.OnClickListener {
    final DeleteCommentClickListener5 parent;
    private final Dialog dialog;

    CancelDialogClickListener2(DeleteCommentClickListener5 deletecommentclicklistener, Dialog dialog) {
        this.parent = deletecommentclicklistener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
