/*
 * Closes FriendsListActivity when the dialog this listener is attached to is cancelled, for
 * example by the back key.
 */
package com.zenvomex.mobileapp;

import android.content.DialogInterface;

final class FriendsListCancelListener implements DialogInterface.OnCancelListener
  {
  final FriendsListActivity activity;

  FriendsListCancelListener(FriendsListActivity friendslistactivity)
    {
    activity = friendslistactivity;
    }

  public final void onCancel(DialogInterface dialogInterface)
    {
    activity.finish();
    }

  }
