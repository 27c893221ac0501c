/*
 * Makes the keyboard's Done action press the given button, so submitting from the keyboard takes
 * the same path as tapping the button.
 */
package com.zenvomex.mobileapp;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

final class ImeSearchListener implements TextView.OnEditorActionListener {
    final SetLocationClickListener owner;
    private final Button button;

    ImeSearchListener(SetLocationClickListener owner2, Button button2) {
        this.owner = owner2;
        this.button = button2;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other actions return false so the keyboard handles them
        // as usual.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        // Returning true tells the framework the action was handled, so the keyboard does not also
        // handle it.
        this.button.performClick();
        return true;
    }
}
