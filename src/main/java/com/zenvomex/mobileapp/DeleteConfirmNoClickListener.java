/*
 * Cancel button of the delete-post confirmation dialog: it closes the dialog without sending
 * anything. Closing the dialog fires DeleteDismissListener2, which clears the deleting flag.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.view.View;

final class DeleteConfirmNoClickListener implements
  View.OnClickListener {
 @Override
 public final void onClick(final View view) {
	 dialog.dismiss();
 }
 
 final DeletePostTask parent;
 private final Dialog dialog;

 DeleteConfirmNoClickListener(final DeletePostTask parent, final Dialog dialog) {
  super();
  this.parent = parent;
  this.dialog = dialog;
 }
}
