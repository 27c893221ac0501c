/*
 * First stage of deleting a post. Once DeleteEntryPointTask returns a response, it shows a
 * confirmation dialog whose text is the server's "message". Yes hands over to
 * ConfirmDeleteClickListener, which runs the actual delete, and No just dismisses the dialog.
 * Every dismissal clears the activity's deleting flag so the delete button works again.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONObject;

final class DeleteConfirmationTask extends DeleteEntryPointTask {
	final DeleteClickListener2 listener;

    DeleteConfirmationTask(DeleteClickListener2 deleteclicklistener2, Context context) {
    	super(context);
    	listener = deleteclicklistener2;
	}

    @Override
    protected final void onResponse(String result2) {
        Dialog dialog = new Dialog(listener.activity);
        dialog.setContentView(R.layout.confirmation_dialog);
        dialog.setTitle("Confirm");
        TextView locationName = (TextView) dialog
                .findViewById(R.id.name_confirmationDialog);
        TextView locationAddress = (TextView) dialog
                .findViewById(R.id.address_confirmationDialog);
        locationAddress.setVisibility(View.GONE);
        Button yesButton = (Button) dialog
                .findViewById(R.id.yesButton_confirmationDialog);
        Button noButton = (Button) dialog
                .findViewById(R.id.noButton_confirmationDialog);
        JSONObject jObj;
        // If the response is not JSON or lacks "message", the dialog still appears, showing the
        // layout's own text.
        try {
            jObj = new JSONObject(result2);
            String message = jObj.getString("message");
            locationName.setText(message);
        } catch (Exception e) {
        }
        yesButton.setOnClickListener(new ConfirmDeleteClickListener(this, dialog));
        noButton.setOnClickListener(new CancelDeleteClickListener(this, dialog));
        dialog.show();
        // Because this listener is on the dialog itself, dismissal by either button or by the
        // deleting task resets the flag.
        dialog.setOnDismissListener(new DeleteDialogDismissListener(this));
	}

    @Override
    protected final void onNoResponse() {
    	// No dialog appears in this case, so the flag is cleared here or the delete button would
    	// stay blocked.
    	listener.activity.deleting = false;
	}
}
