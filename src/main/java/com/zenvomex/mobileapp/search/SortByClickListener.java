/*
 * Offers a Sort By dialog for the store list with one mode, Distance, handled by
 * SortByDialogListener.
 */
package com.zenvomex.mobileapp.search;

import android.app.AlertDialog;
import android.view.View;

final class SortByClickListener implements View.OnClickListener
{
	final StoreSearchFragment fragment;
	
	SortByClickListener(StoreSearchFragment storeSearchFragment)
	{
		this.fragment = storeSearchFragment;
	}

	@Override
	public final void onClick(View v) {
		final CharSequence[] modes = { "Distance"
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getSherlockActivity());
		builder.setTitle("Sort By");
		// SortByDialogListener does not read the tapped index, so any mode listed here leads to
		// the same near sort.
		builder.setItems(modes, new SortByDialogListener(this));

		AlertDialog alert = builder.create();
		alert.show();
	}
}
