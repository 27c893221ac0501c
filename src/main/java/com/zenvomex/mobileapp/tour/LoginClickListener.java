/*
 * Starts LoginActivity when its view is clicked, using the stored fragment both as the context
 * source and to make the call.
 */
package com.zenvomex.mobileapp.tour;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.LoginActivity;

final class LoginClickListener implements View.OnClickListener{
	
	final AuthTourFragment fragment;

	LoginClickListener(AuthTourFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v){
		Intent loginIntent = new Intent(fragment.getSherlockActivity(),LoginActivity.class);
		fragment.startActivity(loginIntent);
	}
	
}
