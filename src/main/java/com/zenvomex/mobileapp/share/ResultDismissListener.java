/*
 * Once the success dialog closes, by a button or any other route, returns the launching intent
 * with finish=true as result code 7 and finishes the activity.
 */
package com.zenvomex.mobileapp.share;

import android.content.DialogInterface;
import android.content.Intent;

final class ResultDismissListener implements DialogInterface.OnDismissListener {
    
    final StoreSubmitTask task;

    ResultDismissListener(StoreSubmitTask task) {
        this.task = task;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        Intent returnIntent2 = task.activity.getIntent();
        returnIntent2.putExtra("finish", true);
        task.activity.setResult(7, returnIntent2);
        task.activity.finish();
    }
}
