/*
 * Opens the feed from the splash screen only after a connectivity check passes.
 */
package com.zenvomex.mobileapp;

import android.view.View;
import android.widget.Toast;

final class NetworkCheckClickListener implements View.OnClickListener {
    final SplashActivity activity;

    NetworkCheckClickListener(SplashActivity splashActivity) {
        super();
        this.activity = splashActivity;
    }

    @Override
    public final void onClick(View paramView) {
        // The lookup is kept in the activity's netInfo field rather than in a local. A null value
        // means there is no active network and is handled like a disconnected one: a long toast is
        // shown and the method returns before openFeed.
        this.activity.netInfo = this.activity.CM
                .getActiveNetworkInfo();
        if (this.activity.netInfo == null || !this.activity.netInfo.isConnectedOrConnecting()) {
            Toast.makeText(this.activity, "No network. Check your internet connection.", Toast.LENGTH_LONG).show();
            return;
        }
        this.activity.openFeed();
    }
}
