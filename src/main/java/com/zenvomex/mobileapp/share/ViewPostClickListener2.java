/*
 * Closes the success dialog and opens StoreActivity on the url the server returned for the new
 * post. Closing the dialog also fires ResultDismissListener, which finishes the share activity
 * with result code 7.
 */
package com.zenvomex.mobileapp.share;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.StoreActivity;

final class ViewPostClickListener2 implements View.OnClickListener {
    
    final StoreSubmitTask task;

    ViewPostClickListener2(StoreSubmitTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(View v) {
        task.activity.congratsDialog.dismiss();
        Intent storeIntent = new Intent(task.activity,
                StoreActivity.class);
        storeIntent.putExtra("url",
                task.activity.storeUrl);
        task.activity.startActivity(storeIntent);
    }
}
