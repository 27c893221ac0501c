/*
 * Scrolls the sale screen's scroll view to the bottom. SaleDetailsLoader posts it after a reload
 * that follows a new comment.
 */
package com.zenvomex.mobileapp;

import android.view.View;

final class ScrollToBottomRunnable4 implements Runnable {
    final SaleDetailsLoader loader;

    ScrollToBottomRunnable4(SaleDetailsLoader saledetailsloader) {
        this.loader = saledetailsloader;
    }
    @Override
    public final void run() {
        this.loader.activity.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
