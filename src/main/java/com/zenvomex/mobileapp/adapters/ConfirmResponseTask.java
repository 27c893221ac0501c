/*
 * Sends the base entry-point delete request. When a response arrives, it shows a confirmation
 * dialog whose text is the response's message field. Yes hands the row on to
 * ConfirmYesClickListener, and no restores the row's deletable flag. When there is no response,
 * nothing is shown.
 */
package com.zenvomex.mobileapp.adapters;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenvomex.mobileapp.DeleteEntryPointTask;
import com.zenvomex.mobileapp.R;

import org.json.JSONObject;

final class ConfirmResponseTask extends DeleteEntryPointTask
{
	final UserActivityDialogListener parent;
	private final int position;
	private final View view;
	
	ConfirmResponseTask(final UserActivityDialogListener parent, final Context c, final int position, final View view)
	{
		super(c);
		this.parent = parent;
		this.position = position;
		this.view = view;
	}

	@Override
	protected final void onResponse(final String response)
	{
		final Dialog dialog = new Dialog(parent.owner.adapter.activity);
		dialog.setContentView(R.layout.confirmation_dialog);
		dialog.setTitle("Confirm");
		
		final TextView name = (TextView) dialog.findViewById(R.id.name_confirmationDialog);
		final TextView address = (TextView) dialog.findViewById(R.id.address_confirmationDialog);
		final Button yes = (Button) dialog.findViewById(R.id.yesButton_confirmationDialog);
		final Button no = (Button) dialog.findViewById(R.id.noButton_confirmationDialog);
		
		// Only the name line carries the message, so the address line of the shared layout is
		// hidden.
		address.setVisibility(View.GONE);
		
		try
		{
			name.setText(new JSONObject(response).getString("message"));
		}
		catch(Exception e)
		{
			// the message stays empty if the response can't be parsed
		}
		
		// Both buttons get the same dialog so either path can dismiss it; the position and row
		// view are passed on for the delete that follows a yes.
		yes.setOnClickListener(new ConfirmYesClickListener(this, position, dialog, view));
		no.setOnClickListener(new ConfirmNoClickListener(this, position, dialog));
		dialog.show();
	}

	@Override
	protected final void onNoResponse()
	{
		
	}
}
