/*
 * Opens the online post screen for the post just created, passing the fragment's newPostUrl as the
 * url extra, then finishes the share activity so that back does not return to the flow.
 */
package com.zenvomex.mobileapp.shareonlineprice;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.OnlinePostActivity;

final class OnlinePostClickListener implements View.OnClickListener{
	final SocialShareFragment fragment;
	
	OnlinePostClickListener(SocialShareFragment paramSocialShareFragment)
	{
		fragment = paramSocialShareFragment;
	}
	public final void onClick(View paramView)
	{
		Intent newIntent = new Intent(fragment.getSherlockActivity(),OnlinePostActivity.class);
		newIntent.putExtra("url", fragment.newPostUrl);
		fragment.startActivity(newIntent);
		fragment.getSherlockActivity().finish();
	}
}
