/*
 * Closes the dialog handed to the constructor each time the view it listens on is clicked; nothing
 * else is read or changed.
 */
package com.zenvomex.mobileapp.search;

import android.app.Dialog;
import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
	final FiltersDialogOpener owner;

	DismissDialogClickListener(
			FiltersDialogOpener filtersDialogOpener, Dialog filtersDialog) {
		this.owner = filtersDialogOpener;
		this.dialog = filtersDialog;
	}

	private final Dialog dialog;

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
	}
}
