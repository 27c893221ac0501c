/*
 * Scrolls StoreActivity's scroll view to its end; StoreDetailsTask posts it after a reload started
 * by a new comment.
 */
package com.zenvomex.mobileapp;

import android.view.View;

final class ScrollDownRunnable2 implements Runnable {
    final StoreDetailsTask task;

    ScrollDownRunnable2(StoreDetailsTask storeDetailsTask) {
        task = storeDetailsTask;
    }

    @Override
    public final void run() {
    	// 130 = View.FOCUS_DOWN: scroll to the bottom
    	task.storeActivity.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
