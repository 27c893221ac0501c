/*
 * Handles the interest-list menu item. A signed-out user (userId 0) gets the login dialog;
 * otherwise the listener is notified and OffersFromAStoreActivity starts with user_id 0.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragmentActivity;

final class InterestListClickListener implements View.OnClickListener
  {
  final SideMenuFragment fragment;

  InterestListClickListener(SideMenuFragment sidemenufragment)
    {
    fragment = sidemenufragment;
    }

  public final void onClick(View paramView)
    {
    if (fragment.userId == 0)
      {
      // The login dialog is built once and kept in the fragment's loadingDialog, where the other
      // gated menu handlers reuse it.
      if (fragment.loadingDialog == null)
        {
        SherlockFragmentActivity localSherlockFragmentActivity = fragment.getSherlockActivity();
        fragment.loadingDialog = DialogFactory.createLoginDialog(localSherlockFragmentActivity);
        }
      // Checked again in case the factory returned null.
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
      Intent localIntent = new Intent(fragment.getSherlockActivity(), OffersFromAStoreActivity.class);
      localIntent.putExtra("user_id", 0);
      SideMenuFragment localSideMenuFragment = fragment;
      localSideMenuFragment.startActivity(localIntent);
      }
    }

  }
