/*
 * Runs the first step of a product delete, sent by DeleteProductClickListener, and turns the
 * server's reply into a yes/no dialog. Yes leads to ConfirmDeleteProductListener, no to
 * DismissDialogClickListener2, and every dismissal to DeletingResetListener. When no response
 * arrives, deleting is cleared directly so the button works again.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONObject;

final class DeleteProductTask extends DeleteEntryPointTask
{
	final DeleteProductClickListener parent;
	DeleteProductTask(DeleteProductClickListener parent, Context context)
	{
		super(context);
		this.parent = parent;
	}

	@Override
	protected final void onResponse(String response)
	{
		final Dialog confirmationDialog = new Dialog(parent.activity);
		confirmationDialog.setContentView(R.layout.confirmation_dialog);
		confirmationDialog.setTitle("Confirm");
		TextView name = (TextView) confirmationDialog.findViewById(R.id.name_confirmationDialog);
		TextView address = (TextView) confirmationDialog.findViewById(R.id.address_confirmationDialog);
		address.setVisibility(View.GONE);
		Button yesButton = (Button) confirmationDialog.findViewById(R.id.yesButton_confirmationDialog);
		Button noButton = (Button) confirmationDialog.findViewById(R.id.noButton_confirmationDialog);

		// If the reply is not JSON or has no message, the error is ignored and the dialog still
		// opens with the layout's default text.
		try
		{
			JSONObject jObject = new JSONObject(response);
			name.setText(jObject.getString("message"));
		}
		catch(Exception e) {}
		yesButton.setOnClickListener(new ConfirmDeleteProductListener(this, confirmationDialog));
		noButton.setOnClickListener(new DismissDialogClickListener2(this, confirmationDialog));
		confirmationDialog.show();
		confirmationDialog.setOnDismissListener(new DeletingResetListener(this));
	}

	@Override
	protected final void onNoResponse()
	{
		parent.activity.deleting = false;
	}
}
