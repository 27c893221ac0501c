/*
 * Handles the rate button: it records never_rate, opens the app's store page and closes the
 * dialog.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

final class RateDialogClickListener implements View.OnClickListener {
	private final SharedPreferences.Editor editor;
	private final Context context;
	private final Dialog dialog;

	RateDialogClickListener(SharedPreferences.Editor editor, Context context, Dialog dialog) {
		this.editor = editor;
		this.context = context;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		// editor may be null. Then the choice is not saved, but the store page still opens.
		if (editor != null) {
			editor.putBoolean("never_rate", true);
			editor.commit();
		}
		// When the com.android.vending package is present, the market: scheme is used. Otherwise
		// the https store page opens in whatever app handles web links.
		if(PackageUtils.isPackageInstalled("com.android.vending", context))
		{
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse("market://details?id=com.zenvomex.mobileapp")));
		}else{
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.zenvomex.mobileapp"));
			context.startActivity(i);
		}
		// The dialog closes after the page is launched, whichever branch was taken.
		dialog.dismiss();
	}
}
