/*
 * Second step of post deletion, run by the DeleteEntryPointTask base after the user confirms. Both
 * outcomes close the confirmation dialog. Any response, whatever its content, also finishes the
 * post screen.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.content.Context;

// deletes the post once confirmed
final class DeletePostRequestTask extends DeleteEntryPointTask {
 DeletePostRequestTask(
   final DeleteConfirmYesClickListener parent, final Context context, final Dialog dialog) {
  super(context);
  this.parent = parent;
  this.dialog = dialog;
 }

 @Override
 protected final void onNoResponse() {
  dialog.dismiss();
 }

 @Override
 protected final void onResponse(final String result) {
	 dialog.dismiss();
	 parent.parent.parent.activity.finish();
 }

 final DeleteConfirmYesClickListener parent;
 private final Dialog dialog;
}
