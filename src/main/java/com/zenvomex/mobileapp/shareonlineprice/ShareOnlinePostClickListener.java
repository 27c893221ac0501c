/*
 * Click handler that reads the fragment's oldPostUrl only when clicked, so it passes whatever url
 * the fragment holds at that moment.
 */
package com.zenvomex.mobileapp.shareonlineprice;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.OnlinePostActivity;

// Opens the online post screen for the current url and closes this one
final class ShareOnlinePostClickListener implements View.OnClickListener{

	final SocialShareFragment fragment;

	ShareOnlinePostClickListener(SocialShareFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v){
		Intent addOnlinePostIntent = new Intent(fragment.getSherlockActivity(), OnlinePostActivity.class);
		addOnlinePostIntent.putExtra("url",fragment.oldPostUrl);
		fragment.startActivity(addOnlinePostIntent);
		// Finishing the host activity after starting the new one keeps back navigation from
		// returning here.
		fragment.getSherlockActivity().finish();
	}
}
