package com.zenvomex.mobileapp.ask;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Public holder for one image view and two text views.
 */
public final class AskViewHolder 
{
  public ImageView image;
  public TextView text;
  public TextView detail;
}
