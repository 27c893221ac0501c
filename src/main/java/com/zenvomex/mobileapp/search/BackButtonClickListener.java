/*
 * Handles the search screen's back button. With more than one back-stack entry it pops up to and
 * including "results_frag"; otherwise it finishes the activity.
 */
package com.zenvomex.mobileapp.search;

import android.support.v4.app.FragmentManager;
import android.view.View;

final class BackButtonClickListener implements View.OnClickListener {
	final SearchActivity activity;

	BackButtonClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (activity.fragmentManager.getBackStackEntryCount() > 1)
			this.activity.fragmentManager.popBackStack("results_frag", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		else
			this.activity.finish();
	}
}
