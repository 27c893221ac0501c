/*
 * Click handler built for one dialog; it only dismisses that dialog, so any follow-up is left to
 * the dialog's own dismiss listeners.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.view.View;

final class DismissDialogClickListener2 implements View.OnClickListener
{
    private final Dialog dialog;
    final DeleteProductTask outer;

    DismissDialogClickListener2(final DeleteProductTask d, final Dialog dd)
    {
        outer = d;
        dialog = dd;
    }

    @Override
    public final void onClick(final View v) {
        dialog.dismiss();
    }
}
