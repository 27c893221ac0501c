/*
 * Builds and shows the delete confirmation dialog when the first request from
 * SaleDeleteClickListener gets a response, using that response's message as the dialog text. Its
 * Yes and No buttons go to DeleteConfirmClickListener and DeleteCancelClickListener. Closing the
 * dialog, or getting no response at all, resets the activity's deleting flag.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONObject;

final class DeleteConfirmTask2 extends DeleteEntryPointTask {

	final SaleDeleteClickListener parent;

	DeleteConfirmTask2(SaleDeleteClickListener parent, Context context) {
		super(context);
		this.parent = parent;
	}

	@Override
	protected final void onResponse(String result) {

		final Dialog dialog = new Dialog(
				this.parent.activity);
		dialog.setContentView(R.layout.confirmation_dialog);
		dialog.setTitle("Confirm");

		TextView tv = (TextView) dialog
				.findViewById(R.id.name_confirmationDialog);
		TextView tv2 = (TextView) dialog
				.findViewById(R.id.address_confirmationDialog);
		tv2.setVisibility(View.GONE);
		Button yesButton = (Button) dialog
				.findViewById(R.id.yesButton_confirmationDialog);
		Button noButton = (Button) dialog
				.findViewById(R.id.noButton_confirmationDialog);

		// A body that isn't JSON or has no message field leaves the text view as the layout set
		// it, and the dialog still shows.
		try {

			JSONObject response = new JSONObject(result);
			String message = response.getString("message");
			tv.setText(message);

		} catch (Exception e) {
		}

		yesButton.setOnClickListener(new DeleteConfirmClickListener(this, dialog));
		noButton.setOnClickListener(new DeleteCancelClickListener(this, dialog));

		dialog.show();
		// Because this listener is attached to the dialog, it also runs when DeleteSubmitTask
		// closes the dialog.
		dialog.setOnDismissListener(new DeleteDismissListener3(this));
	}

	@Override
	protected final void onNoResponse() {

		this.parent.activity.deleting = false;
	}
}
