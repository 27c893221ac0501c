/*
 * Finishes the search activity once the fragment back stack becomes empty, except while dontFinish
 * is raised, as CountsSearchTask does while it clears the stack.
 */
package com.zenvomex.mobileapp.search;

import android.support.v4.app.FragmentManager.OnBackStackChangedListener;

final class BackStackEmptyListener implements OnBackStackChangedListener {
	final SearchActivity activity;

	BackStackEmptyListener(final SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onBackStackChanged() {
		if (this.activity.dontFinish == false && this.activity.fragmentManager.getBackStackEntryCount() == 0)
			activity.finish();
	}
}
