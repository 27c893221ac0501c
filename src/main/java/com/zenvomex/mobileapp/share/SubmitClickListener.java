/*
 * Guards the sale submit button: submitSale runs whenever at least one of image, location or tags
 * is present, and otherwise a toast asks for one.
 */
package com.zenvomex.mobileapp.share;

import android.view.View;
import android.widget.Toast;

final class SubmitClickListener implements View.OnClickListener
{
	final ShareSaleActivity activity;
	
	SubmitClickListener(ShareSaleActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		// Location and tags are trimmed first, so a field that holds only spaces counts as empty.
		if ((activity.image.getDrawable() == null) && (activity.location.getText().toString().trim().length() <= 0) && (activity.tags.getText().toString().trim().length() <= 0))
		{
			Toast.makeText(activity, "Add an image or any field which is marked *", Toast.LENGTH_SHORT).show();
		}
		else
		{
			activity.submitSale();
		}
	}
}
