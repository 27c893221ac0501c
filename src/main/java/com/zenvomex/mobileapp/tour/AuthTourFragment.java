/*
 * Builds the tour's closing page by inflating auth_tour and attaching a click listener to each of
 * four views: the Facebook and Google rows and the login and signup texts. Each listener keeps
 * this fragment and uses it to start another activity, so the page itself holds no state.
 */
package com.zenvomex.mobileapp.tour;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.zenvomex.mobileapp.R;

//Fragment for the final page of app tour
public final class AuthTourFragment extends SherlockFragment{

	/**
	 * Takes no arguments, so every instance is identical and nothing needs saving for recreation.
	 */
	public static AuthTourFragment newInstance(){
		AuthTourFragment fragment = new AuthTourFragment();
		return fragment;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so layout attributes on the XML root are not resolved
		// against the container.
		View view = inflater.inflate(R.layout.auth_tour, null);

		RelativeLayout facebook,google;
		TextView login,signup;

		facebook = (RelativeLayout)view.findViewById(R.id.fbRL);
		google = (RelativeLayout)view.findViewById(R.id.googleRL);
		login = (TextView)view.findViewById(R.id.login);
		signup = (TextView)view.findViewById(R.id.signup);

		facebook.setOnClickListener(new FacebookLoginClickListener(this));
		google.setOnClickListener(new GoogleLoginClickListener(this));
		login.setOnClickListener(new LoginClickListener(this));
		signup.setOnClickListener(new SignupClickListener(this));

		return view;
	}
}
