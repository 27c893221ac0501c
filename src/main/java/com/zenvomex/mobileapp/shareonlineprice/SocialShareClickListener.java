/*
 * Shares the new online-price post through an ACTION_SEND text intent wrapped in the system
 * chooser, which is started from the fragment.
 */
package com.zenvomex.mobileapp.shareonlineprice;

import android.content.Intent;
import android.view.View;

/**
 * Offers the new post's link (shareBaseUrl followed by newPostUrl) to other apps through the
 * system chooser.
 */
final class SocialShareClickListener implements View.OnClickListener{
	final SocialShareFragment fragment;

	SocialShareClickListener(SocialShareFragment paramSocialShareFragment)
	{
		fragment = paramSocialShareFragment;
	}
	public final void onClick(View paramView)
	{
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		// Both fields are read when the button is clicked, not when the listener is built, so
		// values the fragment sets later are still used.
		sendIntent.putExtra(Intent.EXTRA_TEXT, fragment.shareBaseUrl + fragment.newPostUrl);

		Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
		chooserIntent.putExtra(Intent.EXTRA_INTENT, sendIntent);
		chooserIntent.putExtra(Intent.EXTRA_TITLE, "title");
		fragment.startActivity(chooserIntent);
	}
}
