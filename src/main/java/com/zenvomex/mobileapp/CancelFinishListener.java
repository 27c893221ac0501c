/*
 * Closes the quick-want screen whenever the dialog it listens to is cancelled, so backing out of
 * that dialog also leaves the screen.
 */
package com.zenvomex.mobileapp;

import android.content.DialogInterface;

final class CancelFinishListener implements DialogInterface.OnCancelListener
{
    final QuickIWantActivity activity;
    CancelFinishListener( final QuickIWantActivity a )
    {
        activity = a;
    }

    @Override
    public final void onCancel(final DialogInterface dialog)
    {
        activity.finish();
    }
}
