/*
 * Opens the user's own profile from the side menu. With userId 0 it shows the shared login dialog;
 * otherwise it notifies the listener and starts UserProfileActivity with user_id 0 and the current
 * coordinates.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;

final class UserProfileClickListener implements View.OnClickListener
  {
  final SideMenuFragment fragment;

  UserProfileClickListener(SideMenuFragment sidemenufragment)
    {
    fragment = sidemenufragment;
    }

  public final void onClick(View paramView)
    {
    if (fragment.userId == 0)
      {
      if (fragment.loadingDialog == null)
        {
        SherlockFragmentActivity localSherlockFragmentActivity = fragment.getSherlockActivity();
        fragment.loadingDialog = DialogFactory.createLoginDialog(localSherlockFragmentActivity);
        }
      if (fragment.loadingDialog != null)
        {
        Dialog localDialog2 = fragment.loadingDialog;
        localDialog2.show();
        }
      }
    else
      {

      SideMenuListener localSideMenuListener = fragment.listener;
      localSideMenuListener.onButtonClicked();
      Intent localIntent = new Intent(fragment.getSherlockActivity(), UserProfileActivity.class);
      localIntent.putExtra("user_id", 0);
      // Coordinates come from LocationService and are passed as they stand, including 0 when none
      // are known; FriendItemClickListener sends that case to MyLocationActivity instead.
      localIntent.putExtra("user_lat", LocationService.curLat);
      localIntent.putExtra("user_lng", LocationService.curLng);
      SideMenuFragment localSideMenuFragment = fragment;
      localSideMenuFragment.startActivity(localIntent);
      }
    }

  }
