/*
 * Starts a LogoutTask for the fragment when the logout row is clicked; the task never reads the
 * string argument.
 */
package com.zenvomex.mobileapp;

import android.view.View;

final class LogoutClickListener implements View.OnClickListener
  {
  final SideMenuFragment fragment;

  LogoutClickListener(SideMenuFragment sidemenufragment)
    {
    fragment = sidemenufragment;
    }

  public final void onClick(View paramView)
    {
    new LogoutTask(fragment, (byte) 0).execute(new String[]
      { "" });
    }

  }
