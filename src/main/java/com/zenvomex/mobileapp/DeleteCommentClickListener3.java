/*
 * Asks for confirmation before deleting the comment at a given position. Each click builds a new
 * dialog from the confirmation layout, hides its address line and puts the question in the name
 * line. Yes is wired to ConfirmDeleteClickListener2, which starts the deletion, and no to
 * DismissDialogClickListener, which only closes the dialog.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

final class DeleteCommentClickListener3 implements View.OnClickListener {

	final PostActivity activity;
	private final int position;
	
	DeleteCommentClickListener3(PostActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}
	
	public final void onClick(View v) {
		final Dialog dialog = new Dialog(activity);
		dialog.setContentView(R.layout.confirmation_dialog);
		dialog.setTitle("Confirm");

		TextView name = (TextView)dialog.findViewById(R.id.name_confirmationDialog);
		TextView address = (TextView)dialog.findViewById(R.id.address_confirmationDialog);
		Button yesButton = (Button)dialog.findViewById(R.id.yesButton_confirmationDialog);
		Button noButton = (Button)dialog.findViewById(R.id.noButton_confirmationDialog);

		address.setVisibility(View.GONE);

		name.setText("Are you sure, you want to delete this comment?");

		yesButton.setOnClickListener(new ConfirmDeleteClickListener2(this, dialog, position));
		noButton.setOnClickListener(new DismissDialogClickListener(this, dialog));
		dialog.show();
	}
}
