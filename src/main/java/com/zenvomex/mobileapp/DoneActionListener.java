/*
 * Makes the keyboard's Done action on the set-location dialog's country field act like a tap on
 * the dialog's done button, so saving goes through one click handler.
 */
package com.zenvomex.mobileapp;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

final class DoneActionListener implements TextView.OnEditorActionListener {
    final EditLocationClickListener parent;
    private final Button doneButton;

    DoneActionListener(EditLocationClickListener parent, Button doneButton) {
        this.parent = parent;
        this.doneButton = doneButton;
    }

    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the action so nothing else
        // handles it.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // performClick runs the button's SaveLocationClickListener, which checks both fields
            // and dismisses the dialog only when they are filled.
            this.doneButton.performClick();
            return true;
        }
        return false;
    }
}
