/*
 * Asks for confirmation before a comment is deleted. Each click builds a new dialog from the
 * confirmation_dialog layout, hides its address line and shows the question text. The yes button
 * goes to ConfirmDeleteClickListener4, which runs the delete, and the no button goes to
 * DialogCancelListener2, which only dismisses. The comment index given to the constructor is
 * passed on to the confirm listener unchanged.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

final class DeleteCommentClickListener6 implements View.OnClickListener {
	final StoreActivity activity;
	private final int index;
	
	DeleteCommentClickListener6(StoreActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}
	
	@Override
	public final void onClick(View view) {
		final Dialog confirmationDialog = new Dialog(activity);
		confirmationDialog.setContentView(R.layout.confirmation_dialog);
		confirmationDialog.setTitle("Confirm");
		TextView name_tv = (TextView)confirmationDialog.findViewById(R.id.name_confirmationDialog);
		TextView address_tv = (TextView) confirmationDialog.findViewById(R.id.address_confirmationDialog);
		address_tv.setVisibility(View.GONE);
		final Button confirmBtn = (Button)confirmationDialog.findViewById(R.id.yesButton_confirmationDialog);
		Button cancelBtn = (Button)confirmationDialog
				.findViewById(R.id.noButton_confirmationDialog);
		name_tv.setText("Are you sure, you want to delete this comment?");
		
		confirmBtn.setOnClickListener(new ConfirmDeleteClickListener4(this, confirmationDialog, index));
		
		cancelBtn.setOnClickListener(new DialogCancelListener2(this, confirmationDialog));
		
		confirmationDialog.show();
	}
}
