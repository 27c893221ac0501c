/*
 * Opens the shared DatePickerFragment for the sale's start date.
 */
package com.zenvomex.mobileapp.share;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.zenvomex.mobileapp.DatePickerFragment;

final class StartDateClickListener implements View.OnClickListener 
{
	final ShareSaleActivity activity;
	
	StartDateClickListener(ShareSaleActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		// Set before the picker opens. EndDateClickListener writes 2 instead, so activeDateET
		// records which date field the open picker is for.
		activity.activeDateET = 1;
		FragmentManager frag = activity.getSupportFragmentManager();

		DatePickerFragment fragment = new DatePickerFragment();
		fragment.show(frag, "date_dialog_1");
	}
}
