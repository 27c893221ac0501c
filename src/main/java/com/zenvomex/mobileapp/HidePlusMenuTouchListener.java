/*
 * Closes the categories screen's open plus menu on any touch. It sets the plus image's animation
 * from FeedActivity.animatePlus(true) and hides the menu. A touch while the menu is already hidden
 * changes nothing.
 */
package com.zenvomex.mobileapp;

import android.view.MotionEvent;
import android.view.View;

final class HidePlusMenuTouchListener implements View.OnTouchListener {
    final CategoriesListActivity activity;

    HidePlusMenuTouchListener(CategoriesListActivity categoriesListActivity) {
        this.activity = categoriesListActivity;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the touch continue to the
        // view's own handling.
        if (this.activity.plusMenu.getVisibility() == View.VISIBLE) {
            this.activity.plusImage.setAnimation(FeedActivity.animatePlus(true));
            this.activity.plusMenu.setVisibility(View.GONE);
        }
        return false;
    }
}
