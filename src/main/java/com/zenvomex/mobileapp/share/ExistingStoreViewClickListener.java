/*
 * Closes the "already shared" dialog and opens StoreActivity on the existing store, reading its
 * address from the submit response kept by this listener.
 */
package com.zenvomex.mobileapp.share;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.StoreActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class ExistingStoreViewClickListener implements View.OnClickListener {
    
    final StoreSubmitTask task;
    private final JSONObject existingStore;

    ExistingStoreViewClickListener(StoreSubmitTask task, JSONObject existingStore) {
        this.task = task;
        this.existingStore = existingStore;
    }

    @Override
    public final void onClick(View v) {
        // Dismissing also fires the dialog's ExistingStoreDismissListener, which finishes this
        // activity with result code 7.
        task.activity.congratsDialog.dismiss();
        Intent storeIntent = new Intent(task.activity,
                StoreActivity.class);
        try {
            // If the response has no "existing_trader_url", the exception is swallowed and
            // StoreActivity starts without a url extra.
            storeIntent.putExtra("url",
                    existingStore.getString("existing_trader_url"));
        } catch (JSONException e) {
        }
        task.activity.startActivity(storeIntent);
    }
}
