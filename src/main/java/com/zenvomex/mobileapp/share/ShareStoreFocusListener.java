/*
 * When the watched view loses focus, cancels the activity's pending task if there is one; gaining
 * focus does nothing.
 */
package com.zenvomex.mobileapp.share;

import android.view.View;

final class ShareStoreFocusListener implements View.OnFocusChangeListener {
    
    final ShareStoreActivity activity;

    ShareStoreFocusListener(ShareStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus && activity.task != null)
            activity.task.cancel(true);
    }
}
