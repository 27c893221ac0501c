/*
 * Opens ShareActivity from the side menu after notifying the host through SideMenuListener; unlike
 * the gated items, it makes no userId check.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class ShareClickListener implements View.OnClickListener
  {
  final SideMenuFragment fragment;

  ShareClickListener(SideMenuFragment sidemenufragment)
    {
    fragment = sidemenufragment;
    }

  public final void onClick(View paramView)
    {
    SideMenuListener localSideMenuListener = fragment.listener;
    localSideMenuListener.onButtonClicked();
    // Built from the fragment's activity, so the fragment must be attached when clicked.
    Intent localIntent = new Intent(fragment.getSherlockActivity(), ShareActivity.class);
    SideMenuFragment localSideMenuFragment = fragment;
    localSideMenuFragment.startActivity(localIntent);
    }

  }
