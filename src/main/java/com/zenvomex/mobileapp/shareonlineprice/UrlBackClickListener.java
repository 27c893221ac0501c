/*
 * Handles the back button on the URL step by popping the top back-stack entry, which brings back
 * the price step.
 */
package com.zenvomex.mobileapp.shareonlineprice;

import android.view.View;

final class UrlBackClickListener implements View.OnClickListener{
	final UrlInputFragment fragment;
	
	UrlBackClickListener(UrlInputFragment paramUrlInputFragment)
	{
		fragment = paramUrlInputFragment;
	}
	public final void onClick(View paramView)
	{
		fragment.getSherlockActivity().getSupportFragmentManager().popBackStack();
	}
}
