/*
 * Shows a Sort By dialog with two modes for AskSearchFragment; AskSortOptionListener handles the
 * choice.
 */
package com.zenvomex.mobileapp.search;

import android.app.AlertDialog;
import android.view.View;

final class AskSortByClickListener implements View.OnClickListener
{
	final AskSearchFragment fragment;
	
	AskSortByClickListener(AskSearchFragment priceSearchFragment)
	{
		this.fragment = priceSearchFragment;
	}

	@Override
	public final void onClick(View arg0) {
		final CharSequence[] modes = { "Latest",
										"Response count"
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getSherlockActivity());
		builder.setTitle("Sort By");
		// AskSortOptionListener gets the modes array with this listener, so a tap's index picks
		// its label: 0 is Latest, 1 is Response count.
		builder.setItems(modes, new AskSortOptionListener(this, modes));

		AlertDialog alert = builder.create();
		alert.show();
	}
}
