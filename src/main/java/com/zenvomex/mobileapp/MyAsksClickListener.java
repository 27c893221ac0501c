/*
 * Opens MyAsksActivity from the side menu for a signed-in user and shows the login dialog when the
 * fragment's userId is 0.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.zenvomex.mobileapp.ask.MyAsksActivity;

final class MyAsksClickListener implements View.OnClickListener
  {
  final SideMenuFragment fragment;

  MyAsksClickListener(SideMenuFragment sidemenufragment)
    {
    fragment = sidemenufragment;
    }

  public final void onClick(View paramView)
    {
    // userId comes from UserDetails at fragment creation and from login notifications; 0 means no
    // user.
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
      // No extras are passed, unlike the other gated items, which send user_id 0.
      Intent localIntent = new Intent(fragment.getSherlockActivity(), MyAsksActivity.class);
      SideMenuFragment localSideMenuFragment = fragment;
      localSideMenuFragment.startActivity(localIntent);
      }
    }

  }
