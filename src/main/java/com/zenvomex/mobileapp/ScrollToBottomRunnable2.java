/*
 * Scrolls the post screen's scroll view to the bottom, reaching the activity through the task that
 * queued this runnable.
 */
package com.zenvomex.mobileapp;

import android.widget.ScrollView;

final class ScrollToBottomRunnable2 implements Runnable {
	ScrollToBottomRunnable2(final PostDetailsLoadTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}

	final PostDetailsLoadTask task;
}
