/*
 * Clears every entry through the given preferences editor, commits synchronously, then dismisses
 * the dialog; with a null editor the clearing is skipped but the dialog still closes.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

final class ClearPrefsClickListener implements View.OnClickListener {
	private final SharedPreferences.Editor editor;
	private final Dialog dialog;
	
	ClearPrefsClickListener(SharedPreferences.Editor editor, Dialog dialog) {
		this.editor = editor;
		this.dialog = dialog;
	}

	@Override
    public final void onClick(View v)
    {
        // clear user data
        if (editor != null) {
            editor.clear();
            editor.commit();
        }
        dialog.dismiss();
    }
	
}
