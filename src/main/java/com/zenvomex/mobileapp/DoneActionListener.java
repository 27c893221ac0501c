package com.zenvomex.mobileapp;

import android.view.KeyEvent;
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
        // 6 is EditorInfo.IME_ACTION_DONE. Returning true consumes the action so nothing else
        // handles it.
        if (actionId == 6) {
            this.doneButton.performClick();
            return true;
        }
        return false;
    }
}
