/*
 * Opens the newly shared post in OnlinePostActivity, passing the fragment's newPostUrl as the
 * "url" extra. It then finishes the hosting activity, so back does not return to the share flow.
 */
package com.zenvomex.mobileapp.shareonlineprice;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.OnlinePostActivity;

final class OnlinePostClickListener2 implements View.OnClickListener {

	final SocialShareFragment fragment;

	OnlinePostClickListener2(SocialShareFragment socialsharefragment) {
		fragment = socialsharefragment;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(fragment.getSherlockActivity(), OnlinePostActivity.class);
		intent.putExtra("url", fragment.newPostUrl);
		fragment.startActivity(intent);
		fragment.getSherlockActivity().finish();
	}
}
