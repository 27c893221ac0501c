/*
 * Completion callbacks for a delete request. In both cases the dialog closes. A reply also
 * finishes the activity reached through outer.parent.parent, while no reply leaves the user on the
 * screen.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.content.Context;

final class DismissDialogTask extends DeleteEntryPointTask {
    private final Dialog dialog;
    final ConfirmDeleteProductListener outer;

    DismissDialogTask(final ConfirmDeleteProductListener c, final Context context, final Dialog d) {
        super(context);
        outer = c;
        dialog = d;
    }

    @Override
    protected final void onResponse(final String response) {
        dialog.dismiss();
        outer.parent.parent.activity.finish();
    }

    @Override
    protected final void onNoResponse() {
        dialog.dismiss();
    }
}
