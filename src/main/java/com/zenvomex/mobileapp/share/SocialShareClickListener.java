/*
 * Builds a plain-text share intent from SplashActivity.baseUrl followed by a relative url, wraps
 * it in a chooser, and starts that chooser from the stored activity. The three task-taking
 * constructors choose the url field on the task's activity that matches the kind of post (price,
 * store or sale). Subclasses use the two-argument constructor to pass an activity and a url
 * directly.
 */
package com.zenvomex.mobileapp.share;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.SplashActivity;

/**
 * Offers the new post's link (baseUrl followed by its url) to other apps through the system
 * chooser. The congrats dialog stays open.
 */
class SocialShareClickListener implements View.OnClickListener {

	final Activity activity;
	/**
	 * This is the path appended to baseUrl on click. It is read once, in the constructor, so a
	 * later change to the activity's url field is not seen.
	 */
	final String url;

	SocialShareClickListener(Activity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	SocialShareClickListener(SubmitPriceTask task) {
		this(task.activity, task.activity.priceUrl);
	}

	SocialShareClickListener(StoreSubmitTask task) {
		this(task.activity, task.activity.storeUrl);
	}

	SocialShareClickListener(SaleSubmitTask task) {
		this(task.activity, task.activity.saleUrl);
	}

	@Override
	public final void onClick(View v) {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_TEXT, SplashActivity.baseUrl + url);

		Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
		chooserIntent.putExtra(Intent.EXTRA_INTENT, sendIntent);
		chooserIntent.putExtra(Intent.EXTRA_TITLE, "title");
		activity.startActivity(chooserIntent);
	}
}
