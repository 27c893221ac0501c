/*
 * Lets the keyboard's Done action on the location dialog's country field submit the dialog by
 * clicking its Done button, so typing and tapping both lead into SetLocationDoneClickListener.
 */
package com.zenvomex.mobileapp.share;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

final class CountryEditorActionListener2 implements TextView.OnEditorActionListener {
    
    final SetLocationClickListener2 parent;
    private final Button doneButton;

    CountryEditorActionListener2(SetLocationClickListener2 parent, Button doneButton) {
        this.parent = parent;
        this.doneButton = doneButton;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId,
            KeyEvent event) {
        boolean handled = false;
        // Only IME_ACTION_DONE is consumed; other actions return false and are left to the
        // editor's default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            doneButton.performClick();
            handled = true;
        }
        return handled;
    }
}
