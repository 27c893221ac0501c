/*
 * Confirm button of the delete-post dialog. It sends the delete request through
 * DeletePostRequestTask and leaves the dialog open until that task answers.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.view.View;

final class DeleteConfirmYesClickListener implements
  View.OnClickListener {
 @Override
 public final void onClick(final View view) {
	  // Same values as the first request in DeleteClickListener3, except the last one, which is
	  // "2" here and "1" there.
	  final String[] params = { parent.parent.activity.entryId+"", "4", "2" };
	  new DeletePostRequestTask(this, parent.parent.activity, dialog).execute(params);
 }
 
 final DeletePostTask parent;
 private final Dialog dialog;

 DeleteConfirmYesClickListener(final DeletePostTask parent, final Dialog dialog) {
  super();
  this.parent = parent;
  this.dialog = dialog;
 }
}
