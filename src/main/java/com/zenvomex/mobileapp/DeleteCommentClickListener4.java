/*
 * Asks for confirmation before a comment on the product screen is deleted. Each click builds a
 * fresh dialog from the shared confirmation layout and hides its address line. It wires yes to
 * ConfirmDeleteCommentListener and no to CancelDialogClickListener, and passes position on so the
 * later task can find the comment id and its layout.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

final class DeleteCommentClickListener4 implements View.OnClickListener
{
	final ProductActivity parent;
	/**
	 * Indexes both commentIds and commentsLayouts on ProductActivity.
	 */
	private final int position;

	DeleteCommentClickListener4(ProductActivity parent, int position)
	{
		this.parent = parent;
		this.position = position;
	}

	@Override
	public final void onClick(View arg0)
	{
		final Dialog confirmationDialog = new Dialog(parent);
		confirmationDialog.setContentView(R.layout.confirmation_dialog);
		confirmationDialog.setTitle("Confirm");
		TextView name = (TextView) confirmationDialog.findViewById(R.id.name_confirmationDialog);
		TextView address = (TextView) confirmationDialog.findViewById(R.id.address_confirmationDialog);
		address.setVisibility(View.GONE);
		Button yesButton = (Button) confirmationDialog.findViewById(R.id.yesButton_confirmationDialog);
		Button noButton = (Button) confirmationDialog.findViewById(R.id.noButton_confirmationDialog);

		name.setText("Are you sure, you want to delete this comment?");
		yesButton.setOnClickListener(new ConfirmDeleteCommentListener(this, confirmationDialog, position));
		noButton.setOnClickListener(new CancelDialogClickListener(this, confirmationDialog));
		confirmationDialog.show();
	}
}
