/*
 * Closes the filter dialog without applying it, hiding the filter group and discarding unapplied
 * toggles by restoring filterSelected from the defaults saved at the last apply.
 */
package com.zenvomex.mobileapp;

import android.view.View;
import android.widget.RadioGroup;

final class FeedFilterCancelListener implements View.OnClickListener {
	
	final FeedFragment fragment;
	private final RadioGroup filterGroup;
	
	FeedFilterCancelListener(FeedFragment fragment, RadioGroup group) {
		this.fragment = fragment;
		this.filterGroup = group;
	}

	@Override
    public final void onClick(View v)
    {
            filterGroup.setVisibility(View.GONE);
        	// A copy, so later toggles do not write into the saved selection.
        	fragment.filterSelected = fragment.filterDefaults.clone();
        	fragment.filtersDialog.dismiss();
    }
}
