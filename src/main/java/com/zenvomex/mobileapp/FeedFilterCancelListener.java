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
        	// This shares the filterDefaults array rather than copying it, so later toggles write
        	// into that same array.
        	fragment.filterSelected = fragment.filterDefaults;
        	fragment.filtersDialog.dismiss();
    }
}
