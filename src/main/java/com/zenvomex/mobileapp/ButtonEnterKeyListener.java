/*
 * Lets the keyboard's Done action on a text field press the given button, so the form can be
 * submitted from the keyboard the same way as by tapping the button.
 */
package com.zenvomex.mobileapp;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

final class ButtonEnterKeyListener implements TextView.OnEditorActionListener {
    final SignupActivity activity;
    private final Button button;

    ButtonEnterKeyListener(SignupActivity paramSignupActivity, Button paramButton) {
        activity = paramSignupActivity;
        button = paramButton;
    }

    @Override
    public final boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent) {
        boolean bool;
        // Returning true consumes only the Done action; any other action id returns false, so the
        // text view keeps its default handling for it.
        if (paramInt == EditorInfo.IME_ACTION_DONE) {
            this.button.performClick();
            bool = true;
        } else {
            bool = false;
        }
        return bool;
    }
}
