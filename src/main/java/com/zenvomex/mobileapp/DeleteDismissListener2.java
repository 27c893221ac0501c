/*
 * Clears the activity's deleting flag whenever the delete confirmation dialog closes, by any
 * route, so a later delete tap is accepted again.
 */
package com.zenvomex.mobileapp;

import android.content.DialogInterface;

final class DeleteDismissListener2 implements
        DialogInterface.OnDismissListener {
 @Override
 public final void onDismiss(final DialogInterface dialog) {
  parent.parent.activity.deleting = false;
 }

 DeleteDismissListener2(final DeletePostTask parent) {
  super();
  this.parent = parent;
 }
 
 final DeletePostTask parent;
}
