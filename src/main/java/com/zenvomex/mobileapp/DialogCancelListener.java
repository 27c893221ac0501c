/*
 * Closes the shared delete dialog without deleting the long-pressed row.
 */
package com.zenvomex.mobileapp;

import android.view.View;

final class DialogCancelListener implements View.OnClickListener {
    final ItemLongClickListener owner;

    DialogCancelListener(ItemLongClickListener owner2) {
        this.owner = owner2;
    }

    @Override
    public final void onClick(View v) {
        this.owner.activity.dialog.dismiss();
    }
}
