/*
 * Makes the profile row act like the user layout: a click calls performClick on that layout, which
 * runs the layout's own listener.
 */
package com.zenvomex.mobileapp;

import android.view.View;
import android.widget.RelativeLayout;

final class ProfileLayoutClickListener implements View.OnClickListener
  {
  final SideMenuFragment fragment;

  private final RelativeLayout layout;

  ProfileLayoutClickListener(SideMenuFragment sidemenufragment, RelativeLayout relativelayout)
    {
    fragment = sidemenufragment;
    layout = relativelayout;
    }

  public final void onClick(View paramView)
    {
    layout.performClick();
    }

  }
