/*
 * First step of post deletion. When the DeleteEntryPointTask base gets a response, it builds a
 * confirmation dialog showing the server's message and wires its buttons to the confirm and cancel
 * listeners. With no response, the deleting flag is cleared right away, because no dialog will
 * exist to clear it on dismiss.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONObject;

// shows the delete post confirmation dialog
final class DeletePostTask extends DeleteEntryPointTask {
 DeletePostTask(final DeleteClickListener3 parent, final Context context) {
  super(context);
  this.parent = parent;
 }

 @Override
 protected final void onNoResponse() {
  parent.activity.deleting = false;
 }

 @Override
 protected final void onResponse(final String result) {
  Dialog dialog = new Dialog(parent.activity);
  dialog.setContentView(R.layout.confirmation_dialog);
  dialog.setTitle("Confirm");

  TextView name = (TextView)dialog.findViewById(R.id.name_confirmationDialog);
  TextView address = (TextView)dialog.findViewById(R.id.address_confirmationDialog);
  // The layout's second text line is not used for this prompt.
  address.setVisibility(View.GONE);
  Button confirmButton = (Button) dialog.findViewById(R.id.yesButton_confirmationDialog);
  Button cancelButton = (Button) dialog.findViewById(R.id.noButton_confirmationDialog);
  // If the result is not JSON or lacks "message", the error is ignored and the dialog still
  // appears with the layout's default text.
  try {
   name.setText(new JSONObject(result).getString("message"));
  } catch (Exception e) {}
   confirmButton.setOnClickListener(new DeleteConfirmYesClickListener(DeletePostTask.this,dialog));
   cancelButton.setOnClickListener(new DeleteConfirmNoClickListener(DeletePostTask.this, dialog));
   dialog.show();
   // Resets the deleting flag once the dialog closes, whether through a button or otherwise.
   dialog.setOnDismissListener(new DeleteDismissListener2(DeletePostTask.this));
 }

 final DeleteClickListener3 parent;
}
