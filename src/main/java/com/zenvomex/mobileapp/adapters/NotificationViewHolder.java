/*
 * Caches one notification row's accept and decline buttons, its action layout, and its title,
 * avatar and message views.
 */
package com.zenvomex.mobileapp.adapters;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class NotificationViewHolder {
	public Button acceptButton;
	public Button declineButton;
	
	public TextView titleText;
	public ImageView avatarImage;
	
	public LinearLayout actionLayout;
	public TextView messageText;

}
