/*
 * Jumps the splash tour to its last page using the adapter's count, so with 4 pages the indicator
 * moves to page 3.
 */
package com.zenvomex.mobileapp;

import android.view.View;

import com.zenvomex.mobileapp.tour.IconPageIndicator;

final class SkipToLastPageClickListener implements View.OnClickListener {
    final SplashActivity activity;
    private final IconPageIndicator indicator;

    SkipToLastPageClickListener(SplashActivity splashActivity, IconPageIndicator iconPageIndicator) {
        super();
        this.activity = splashActivity;
        this.indicator = iconPageIndicator;
    }

    @Override
    public final void onClick(View paramView) {
        this.indicator.setCurrentItem(this.activity.mAdapter.getCount() - 1);
    }
}
