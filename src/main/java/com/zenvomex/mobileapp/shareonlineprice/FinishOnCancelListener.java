/*
 * Closes the whole share activity when its dialog is cancelled, such as when the user backs out of
 * the loading progress dialog.
 */
package com.zenvomex.mobileapp.shareonlineprice;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener{
    final ShareOnlinePriceActivity activity;

    FinishOnCancelListener(ShareOnlinePriceActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
       activity.finish();
   }
	
}
