package com.zenvomex.mobileapp;

import android.view.KeyEvent;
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
        // 6 is EditorInfo.IME_ACTION_DONE; other actions return false so the keyboard handles them
        // as usual.
        if (actionId != 6) {
            return false;
        }
        // Runs the same search as tapping the button.
        this.button.performClick();
        return true;
    }
}
