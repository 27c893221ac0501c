/*
 * Application class that starts ACRA crash reporting when the app process starts, using the
 * settings in the annotation.
 */
package com.zenvomex.mobileapp;

import android.app.Application;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * In TOAST mode a crash shows crash_toast_text. With forceCloseDialogAfterToast false, no
 * force-close dialog follows the toast.
 */
@ReportsCrashes(formKey = "YOUR_ACRA_FORM_KEY", forceCloseDialogAfterToast = false,
resToastText = R.string.crash_toast_text,
mode = ReportingInteractionMode.TOAST)
public class ZenvomexMobileApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ACRA.init(this);
    }

}
