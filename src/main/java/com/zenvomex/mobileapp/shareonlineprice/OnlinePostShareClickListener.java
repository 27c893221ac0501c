/*
 * Launches OnlinePostActivity with the fragment's newPostUrl under the "url" extra, then finishes
 * the current activity. On the already-shared screen it is attached to the go-to-post button.
 */
package com.zenvomex.mobileapp.shareonlineprice;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.OnlinePostActivity;

final class OnlinePostShareClickListener implements View.OnClickListener {

	final SocialShareFragment fragment;

	OnlinePostShareClickListener(SocialShareFragment socialsharefragment) {
		fragment = socialsharefragment;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(fragment.getSherlockActivity(), OnlinePostActivity.class);
		intent.putExtra("url", fragment.newPostUrl);
		fragment.startActivity(intent);
		fragment.getSherlockActivity().finish();
	}
}
