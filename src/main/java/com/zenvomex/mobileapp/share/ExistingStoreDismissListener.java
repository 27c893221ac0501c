/*
 * When the "already shared" dialog closes, by a button or any other route, puts finish=true on the
 * launching intent, returns it as result code 7 and finishes the activity.
 */
package com.zenvomex.mobileapp.share;

import android.content.DialogInterface;
import android.content.Intent;

final class ExistingStoreDismissListener implements DialogInterface.OnDismissListener {

    final StoreSubmitTask task;

    ExistingStoreDismissListener(StoreSubmitTask task) {
        this.task = task;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        Intent intent = task.activity.getIntent();
        intent.putExtra("finish", true);
        task.activity.setResult(7, intent);
        task.activity.finish();
    }
}
