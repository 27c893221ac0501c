/*
 * Starts IncompleteActivitiesActivity for the fragment's stored userId with the all flag set.
 * Unlike the Explore and Share handlers, it does not notify the SideMenuListener, and it makes no
 * login check.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class IncompletesClickListener implements View.OnClickListener
  {
  final SideMenuFragment fragment;

  IncompletesClickListener(SideMenuFragment sidemenufragment)
    {
    fragment = sidemenufragment;
    }

  public final void onClick(View paramView)
    {
    Intent localIntent = new Intent(fragment.getSherlockActivity(), IncompleteActivitiesActivity.class);
    localIntent.putExtra("user_id", fragment.userId);
    localIntent.putExtra("all", true);
    SideMenuFragment localSideMenuFragment = fragment;
    localSideMenuFragment.startActivity(localIntent);
    }

  }
