/*
 * Scrolls the product page's scroll view to its bottom; ProductDetailsTask posts it once the page
 * is filled.
 */
package com.zenvomex.mobileapp;

import android.view.View;

final class ScrollDownRunnable implements Runnable
{
    final ProductDetailsTask task;
    ScrollDownRunnable( final ProductDetailsTask t )
    {
        task = t;
    }

    @Override
    public final void run()
    {
        task.activity.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
