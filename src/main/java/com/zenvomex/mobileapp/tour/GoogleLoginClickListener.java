/*
 * On click, starts GoogleLoginActivity with an intent that carries no extras, using the tour
 * fragment's host activity as the context.
 */
package com.zenvomex.mobileapp.tour;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.GoogleLoginActivity;

final class GoogleLoginClickListener implements View.OnClickListener{
	
	final AuthTourFragment fragment;

	GoogleLoginClickListener(AuthTourFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v){
		Intent googleLoginIntent = new Intent(fragment.getSherlockActivity(),GoogleLoginActivity.class);
		fragment.startActivity(googleLoginIntent);
		
	}
	
}
