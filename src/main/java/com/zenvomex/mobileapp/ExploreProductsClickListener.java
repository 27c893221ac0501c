/*
 * Side-menu click handler that notifies the host through the fragment's SideMenuListener, then
 * starts CategoriesListActivity from the fragment.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class ExploreProductsClickListener implements View.OnClickListener
  {
  final SideMenuFragment fragment;

  ExploreProductsClickListener(SideMenuFragment sidemenufragment)
    {
    fragment = sidemenufragment;
    }

  public final void onClick(View paramView)
    {
    // listener is set in SideMenuFragment.onAttach, so the fragment must be attached before a
    // click.
    SideMenuListener localSideMenuListener = fragment.listener;
    localSideMenuListener.onButtonClicked();
    Intent localIntent = new Intent(fragment.getSherlockActivity(), CategoriesListActivity.class);
    SideMenuFragment localSideMenuFragment = fragment;
    localSideMenuFragment.startActivity(localIntent);
    }
  }
