/*
 * Asks for confirmation before deleting the comment at a fixed position. It builds the shared
 * confirmation dialog, sets its question text and wires Yes to CommentDeleteClickListener and No
 * to DialogDismissClickListener.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

final class DeleteCommentClickListener2 implements View.OnClickListener {
	final OnlinePostActivity activity;
	private final int position;

    DeleteCommentClickListener2(OnlinePostActivity filecachedemo, int positio) {
        super();
        activity = filecachedemo;
		position = positio;
	}

    @Override
    public final void onClick(View view) {
        Dialog dialog = new Dialog(activity);

        dialog.setContentView(R.layout.confirmation_dialog);
        dialog.setTitle("Confirm");

        TextView locationName = (TextView) dialog
                .findViewById(R.id.name_confirmationDialog);
        TextView locationAddress = (TextView) dialog
                .findViewById(R.id.address_confirmationDialog);
        // Only the single question line is used, so the address line is hidden.
        locationAddress.setVisibility(View.GONE);
        Button yesButton = (Button) dialog
                .findViewById(R.id.yesButton_confirmationDialog);
        Button noButton = (Button) dialog
                .findViewById(R.id.noButton_confirmationDialog);

        locationName.setText("Are you sure, you want to delete this comment?");

        // The dialog and position go along so the Yes handler knows which comment to delete and
        // which dialog to close.
        yesButton.setOnClickListener(new CommentDeleteClickListener(this,
                        dialog, position));
        noButton.setOnClickListener(new DialogDismissClickListener(this, dialog));
        
        // Shown only after both buttons have their listeners, so no tap can reach an unwired
        // button.
        dialog.show();
	}
}
