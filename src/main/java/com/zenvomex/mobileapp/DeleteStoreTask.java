/*
 * Runs the first step of deleting a store. When the server answers, onResponse builds a
 * confirmation dialog whose text is the "message" field of the JSON reply. It wires the yes button
 * to DeleteConfirmClickListener2, which sends the second request, and the no button to
 * DeleteCancelClickListener2. It also attaches DeleteDismissListener4, so closing the dialog
 * clears activity.deleting. Without a response, onNoResponse clears that flag directly.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONObject;

final class DeleteStoreTask extends DeleteEntryPointTask {
	final DeleteStoreClickListener parent;
	
	DeleteStoreTask(DeleteStoreClickListener parent, Context context) {
		super(context);
		this.parent = parent;
	}
	
	@Override
	protected final void onResponse(String response) {
		final Dialog confirmationDialog = new Dialog(parent.activity);
		confirmationDialog.setContentView(R.layout.confirmation_dialog);
		confirmationDialog.setTitle("Confirm");
		TextView name_tv = (TextView)confirmationDialog
				.findViewById(R.id.name_confirmationDialog);
		TextView address_tv = (TextView)confirmationDialog
				.findViewById(R.id.address_confirmationDialog);
		address_tv.setVisibility(View.GONE);
		Button confirmBtn = (Button)confirmationDialog
				.findViewById(R.id.yesButton_confirmationDialog);
		Button cancelBtn = (Button)confirmationDialog
				.findViewById(R.id.noButton_confirmationDialog);

		// If the reply is not JSON or lacks "message", the exception is ignored and the text view
		// keeps what the layout gave it.
		try {
			JSONObject jsonObject = new JSONObject(response);
			name_tv.setText(jsonObject.getString("message"));
		} catch (Exception e) {
		}

		confirmBtn.setOnClickListener(new DeleteConfirmClickListener2(this,
				confirmationDialog));
		cancelBtn.setOnClickListener(new DeleteCancelClickListener2(this,
				confirmationDialog));
		confirmationDialog.show();
		confirmationDialog.setOnDismissListener(new DeleteDismissListener4(
				this));
	}

	@Override
	protected final void onNoResponse() {
		parent.activity.deleting = false;
	}
}
