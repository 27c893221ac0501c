/*
 * Shows a confirmation dialog for deleting the comment at a given position in MarketActivity's
 * comment arrays. "Yes" gets a DeleteCommentConfirmListener with the same position, which runs the
 * deletion, and "no" only dismisses the dialog.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

final class DeleteCommentClickListener implements View.OnClickListener {
	final MarketActivity activity;
	private final int position;

	@Override
	public final void onClick(final View view) {
		Dialog dialog = new Dialog(activity);
		dialog.setContentView(R.layout.confirmation_dialog);
		dialog.setTitle("Confirm");
		TextView question = (TextView) dialog
				.findViewById(R.id.name_confirmationDialog);
		TextView address = (TextView) dialog
				.findViewById(R.id.address_confirmationDialog);
		// The shared confirmation layout has an address line that this prompt doesn't use, so it
		// is hidden.
		address.setVisibility(View.GONE);
		Button yesButton = (Button) dialog
				.findViewById(R.id.yesButton_confirmationDialog);
		Button noButton = (Button) dialog
				.findViewById(R.id.noButton_confirmationDialog);
		question.setText("Are you sure, you want to delete this comment?");

		// A fresh dialog and listener pair is built on every click, each bound to this listener's
		// fixed position.
		yesButton.setOnClickListener(new DeleteCommentConfirmListener(this,
				dialog, position));

		noButton.setOnClickListener(new CancelClickListener(this, dialog));

		dialog.show();
	}

	DeleteCommentClickListener(final MarketActivity activity,
			final int position) {
		this.activity = activity;
		this.position = position;
	}
}
