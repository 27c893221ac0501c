/*
 * Handles the back image button on the price screen by popping the top entry off the host
 * activity's fragment back stack.
 */
package com.zenvomex.mobileapp.shareonlineprice;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final PriceInputFragment fragment;

	BackClickListener(PriceInputFragment priceinputfragment) {
		fragment = priceinputfragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.getSherlockActivity().getSupportFragmentManager().popBackStack();
	}
}
