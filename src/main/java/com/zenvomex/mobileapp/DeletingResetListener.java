/*
 * Clears the activity's deleting flag whenever the delete dialog is dismissed, by any route,
 * reaching the activity through the owning DeleteProductTask.
 */
package com.zenvomex.mobileapp;

import android.content.DialogInterface;

final class DeletingResetListener implements DialogInterface.OnDismissListener {
    final DeleteProductTask outer;

    DeletingResetListener(final DeleteProductTask d) {
        outer = d;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        outer.parent.activity.deleting = false;
    }
}
