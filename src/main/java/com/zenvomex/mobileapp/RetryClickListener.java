/*
 * Retries session creation on the splash screen. On a tap it swaps the status text for a progress
 * bar while it checks for a network.
 */
package com.zenvomex.mobileapp;

import android.net.NetworkInfo;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

final class RetryClickListener implements View.OnClickListener {
    final SplashActivity activity;
    private final TextView statusView;
    private final ProgressBar progressView;

    RetryClickListener(SplashActivity splashActivity, TextView textView,
                       ProgressBar progressBar) {
        super();
        this.activity = splashActivity;
        this.statusView = textView;
        this.progressView = progressBar;
    }

    @Override
    public final void onClick(View view) {
        this.statusView.setVisibility(View.GONE);
        this.progressView.setVisibility(View.VISIBLE);
        NetworkInfo ni = this.activity.CM.getActiveNetworkInfo();
        // If there is no active network, or it is neither connected nor connecting, the swap is
        // undone and the status message shows again. If the network is present, the progress bar
        // stays visible and createSession takes over.
        boolean isConnected = ni != null && ni.isConnectedOrConnecting();
        if (isConnected) {
            this.activity.createSession();
        } else {
            this.statusView.setVisibility(View.VISIBLE);
            this.progressView.setVisibility(View.GONE);
        }
    }
}
