/*
 * On click, starts the FacebookDialog activity from the tour fragment's host activity; nothing is
 * finished, so the tour stays beneath it.
 */
package com.zenvomex.mobileapp.tour;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.FacebookDialog;

final class FacebookLoginClickListener implements View.OnClickListener{
	
	final AuthTourFragment fragment;

	FacebookLoginClickListener(AuthTourFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v){
		Intent facebookLoginIntent = new Intent(fragment.getSherlockActivity(),FacebookDialog.class);
		fragment.startActivity(facebookLoginIntent);
	}
	
}
