/*
 * Opens the shared DatePickerFragment for the sale's end date.
 */
package com.zenvomex.mobileapp.share;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.zenvomex.mobileapp.DatePickerFragment;

final class EndDateClickListener implements View.OnClickListener 
{
	final ShareSaleActivity activity;
	
	EndDateClickListener(ShareSaleActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		// Set before the picker opens. StartDateClickListener writes 1 and this listener writes 2,
		// so activeDateET records which date field the open picker is for.
		activity.activeDateET = 2;
		FragmentManager frag = activity.getSupportFragmentManager();

		DatePickerFragment fragment = new DatePickerFragment();
		fragment.show(frag, "date_dialog_2");
	}
}
