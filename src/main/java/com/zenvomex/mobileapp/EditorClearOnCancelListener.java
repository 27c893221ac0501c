/*
 * When a dialog is cancelled, empties the given preferences editor and commits it, so every key in
 * that preferences file is removed; a null editor does nothing.
 */
package com.zenvomex.mobileapp;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class EditorClearOnCancelListener implements DialogInterface.OnCancelListener {
    private final SharedPreferences.Editor editor;

    EditorClearOnCancelListener(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (this.editor != null) {
            this.editor.clear();
            this.editor.commit();
        }
    }
}
