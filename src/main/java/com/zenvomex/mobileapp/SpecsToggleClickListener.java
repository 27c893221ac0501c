/*
 * Expands or collapses the specifications text. Collapsed shows two lines and expanded has no line
 * limit; specsLayoutFull flips after each click to record the new state.
 */
package com.zenvomex.mobileapp;

import android.view.View;

final class SpecsToggleClickListener implements View.OnClickListener
{
	final ProductActivity activity;
	
	SpecsToggleClickListener(ProductActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0)
	{
		if(!activity.specsLayoutFull)
			activity.specifications.setMaxLines(Integer.MAX_VALUE);
		else 
			activity.specifications.setMaxLines(2);

		activity.specsLayoutFull = !(activity.specsLayoutFull);
	}
}
