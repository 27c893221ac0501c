/*
 * Once the base DeleteEntryPointTask gets a response, builds the market-deletion dialog and takes
 * its question text from the response's "message" field. Yes and no go to ConfirmYesClickListener
 * and ConfirmNoClickListener. The dismiss listener clears the deleting flag that
 * DeleteClickListener set, and onNoResponse clears it directly, so the delete button works again.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONObject;

final class DeleteConfirmTask extends DeleteEntryPointTask {
	@Override
	protected final void onResponse(final String jsonArray) {
		Dialog dialog = new Dialog(parent.activity);
		dialog.setContentView(R.layout.confirmation_dialog);
		dialog.setTitle("Confirm");
		TextView question = (TextView) dialog
				.findViewById(R.id.name_confirmationDialog);
		TextView address = (TextView) dialog
				.findViewById(R.id.address_confirmationDialog);
		address.setVisibility(View.GONE);
		Button yesButton = (Button) dialog
				.findViewById(R.id.yesButton_confirmationDialog);
		Button noButton = (Button) dialog
				.findViewById(R.id.noButton_confirmationDialog);
		// If the response isn't JSON or has no "message", the question keeps the layout's default
		// text and the dialog is still shown.
		try {
			JSONObject replyObj = new JSONObject(jsonArray);
			question.setText(replyObj.getString("message"));
		} catch (Exception e) {

		}

		yesButton.setOnClickListener(new ConfirmYesClickListener(this, dialog));

		noButton.setOnClickListener(new ConfirmNoClickListener(this, dialog));

		dialog.show();
		dialog.setOnDismissListener(new DeleteDismissListener(this));
	}

	@Override
	protected final void onNoResponse() {
		parent.activity.deleting = false;
	}

	DeleteConfirmTask(final DeleteClickListener parent,
			final Context context) {
		super(context);
		this.parent = parent;
	}

	final DeleteClickListener parent;
}
