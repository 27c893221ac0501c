/*
 * Lets the keyboard's Done action submit by clicking the given button, so the button's own click
 * handler runs whether the user taps it or presses Done.
 */
package com.zenvomex.mobileapp.ask;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

final class SubmitOnEnterListener implements TextView.OnEditorActionListener {

    /**
     * The submit Button.
     */
    private final Button submitButton;

    /**
     * The outer class instance.
     */
    final LocationClickListener picker;

    /**
     * SubmitOnEnterListener.
     *
     * @param listener . Outer LocationClickListener instance.
     * @param submitButton . The submit button.
     */
    SubmitOnEnterListener(final LocationClickListener listener,
            final Button submitButton) {
        this.picker = listener;
        this.submitButton = submitButton;
    }

    @Override
    public final boolean onEditorAction(final TextView view,
            final int actionId, final KeyEvent event) {
        boolean result;
        // Any other editor action returns false, leaving it to the platform's default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitButton.performClick();
            result = true;
        } else {
            result = false;
        }
        return result;
    }

}
