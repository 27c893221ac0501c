/*
 * Handles a comment row's delete button. It builds a confirmation dialog from the shared
 * confirmation layout with a fixed question. Yes goes to ConfirmDeleteCommentListener, which
 * deletes, and no goes to DismissDialogListener, which only closes.
 */
package com.zenvomex.mobileapp.adapters;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenvomex.mobileapp.R;

final class DeleteCommentClickListener implements View.OnClickListener
{
	final CommentsAdapter adapter;

	DeleteCommentClickListener(final CommentsAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public final void onClick(final View v)
	{
		final Dialog dialog = new Dialog(adapter.activity);
		dialog.setContentView(R.layout.confirmation_dialog);
		dialog.setTitle("Confirm");
		
		final TextView name = (TextView) dialog.findViewById(R.id.name_confirmationDialog);
		final TextView address = (TextView) dialog.findViewById(R.id.address_confirmationDialog);
		final Button yes = (Button) dialog.findViewById(R.id.yesButton_confirmationDialog);
		final Button no = (Button) dialog.findViewById(R.id.noButton_confirmationDialog);
		
		address.setVisibility(View.GONE);
		name.setText("Are you sure, you want to delete this comment?");
		// The clicked button is passed on so the yes handler can find the row through the button's
		// parent once the user confirms.
		yes.setOnClickListener(new ConfirmDeleteCommentListener(this, dialog, v));
		no.setOnClickListener(new DismissDialogListener(this, dialog));
		dialog.show();
	}
}
