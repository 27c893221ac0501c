/*
 * Scrolls the market screen's scroll view to its bottom when run, reaching the activity through
 * the task that posted it.
 */
package com.zenvomex.mobileapp;

import android.view.View;

final class ScrollToBottomRunnable implements Runnable {
    final MarketDetailsTask task;

    @Override
    public final void run() {
        task.activity.scrollView.fullScroll(View.FOCUS_DOWN);
    }

    ScrollToBottomRunnable(MarketDetailsTask task) {
        this.task = task;
    }
}
