/*
 * Scrolls PostActivity's scroll view to the bottom. PostDetailsLoader posts it after reloading a
 * post that just received a new comment, which brings that comment into view.
 */
package com.zenvomex.mobileapp;

import android.view.View;

final class ScrollToBottomRunnable3 implements Runnable {

    final PostDetailsLoader loader;

    ScrollToBottomRunnable3(PostDetailsLoader postdetailsloader) {
            loader = postdetailsloader;
            
    }

    @Override
    public final void run() {
    	loader.postActivity.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
