/*
 * Starts SignupActivity on click with no extras; the tour fragment supplies both the context and
 * the startActivity call.
 */
package com.zenvomex.mobileapp.tour;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.SignupActivity;

final class SignupClickListener implements View.OnClickListener{
	
	final AuthTourFragment fragment;

	SignupClickListener(AuthTourFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v){
		Intent signupIntent = new Intent(fragment.getSherlockActivity(),SignupActivity.class);
		fragment.startActivity(signupIntent);
	}
	
}
