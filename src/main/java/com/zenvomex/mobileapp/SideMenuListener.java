/*
 * Host-activity callback that side-menu handlers call before opening a screen.
 */
package com.zenvomex.mobileapp;

public abstract interface SideMenuListener
  {
  
  public abstract void onButtonClicked();
  
  
  }
