/*
 * Hides two labels on the splash tour's last page and shows them on every other page. Both scroll
 * callbacks are left empty because only the selected page matters here.
 */
package com.zenvomex.mobileapp;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final SplashActivity activity;
    private final TextView firstLabel;
    private final TextView secondLabel;

    PageChangeListener(SplashActivity splashActivity, TextView firstView, TextView secondView) {
        super();
        this.activity = splashActivity;
        this.firstLabel = firstView;
        this.secondLabel = secondView;
    }

    @Override
    public final void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public final void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public final void onPageSelected(int position) {
        // The last page is found from the adapter's current count. With 4 pages, position 3 hides
        // both labels, and positions 0 to 2 make them visible again, which also restores them when
        // the user swipes back.
        if (position == this.activity.mAdapter.getCount() - 1) {
            this.firstLabel.setVisibility(View.INVISIBLE);
            this.secondLabel.setVisibility(View.INVISIBLE);
        } else {
            this.firstLabel.setVisibility(View.VISIBLE);
            this.secondLabel.setVisibility(View.VISIBLE);
        }
    }
}
