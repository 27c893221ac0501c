/*
 * Asks for confirmation before deleting one of the comments shown on the sale screen. Each click
 * builds a new dialog from the shared confirmation layout and puts the question in its name line.
 * The Yes button goes to ConfirmDeleteClickListener3 with this listener's comment position, and
 * the No button goes to CancelDialogClickListener2. Both receive the dialog so they can dismiss
 * it.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

final class DeleteCommentClickListener5 implements View.OnClickListener {
    final SaleActivity activity;
    /**
     * Index into the activity's per-comment arrays, such as commentIds, fixed when the listener is
     * created.
     */
    private final int position;

    DeleteCommentClickListener5(SaleActivity saleactivity, int position) {
        this.activity = saleactivity;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.confirmation_dialog);
        dialog.setTitle("Confirm");
        TextView nameTV = dialog.findViewById(R.id.name_confirmationDialog);
        TextView addressTV = dialog.findViewById(R.id.address_confirmationDialog);
        Button yesBt = dialog.findViewById(R.id.yesButton_confirmationDialog);
        Button noBt = dialog.findViewById(R.id.noButton_confirmationDialog);
        // The shared confirmation layout's address line is not used for this
        // question.
        addressTV.setVisibility(View.GONE);
        nameTV.setText("Are you sure, you want to delete this comment?");
        yesBt.setOnClickListener(new ConfirmDeleteClickListener3(this, dialog, this.position));
        noBt.setOnClickListener(new CancelDialogClickListener2(this, dialog));
        dialog.show();
    }
}
