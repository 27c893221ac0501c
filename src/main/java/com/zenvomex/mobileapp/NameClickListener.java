/*
 * Forwards a click on the user-name text to the user layout given at construction, so the name
 * opens the same screen as that layout.
 */
package com.zenvomex.mobileapp;

import android.view.View;
import android.widget.RelativeLayout;

final class NameClickListener implements View.OnClickListener
  {
  final SideMenuFragment fragment;

  private final RelativeLayout layout;

  NameClickListener(SideMenuFragment sidemenufragment, RelativeLayout relativelayout)
    {
    fragment = sidemenufragment;
    layout = relativelayout;
    }

  public final void onClick(View paramView)
    {
    layout.performClick();
    }

  }
