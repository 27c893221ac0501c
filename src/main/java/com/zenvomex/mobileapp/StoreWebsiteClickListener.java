/*
 * Opens the store's website in whatever app handles a VIEW intent for the URL.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class StoreWebsiteClickListener implements View.OnClickListener {
	final OnlinePostActivity activity;

    StoreWebsiteClickListener(OnlinePostActivity onlinepostactivity) {
    	activity = onlinepostactivity;
	}

    @Override
    public final void onClick(View view) {
    	String storeUrl = activity.storeUrl;
        if (!storeUrl.startsWith("http://") && !storeUrl.startsWith("https://"))
            storeUrl = (new StringBuilder("http://")).append(storeUrl).toString();
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(storeUrl));
        activity.startActivity(intent);
	}
}
