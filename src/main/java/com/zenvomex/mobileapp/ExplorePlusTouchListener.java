/*
 * On any touch while the plus menu is open, closes it with the closing animation. Both branches
 * return false, so the touch is never consumed and still reaches the view's other handling.
 */
package com.zenvomex.mobileapp;

import android.view.MotionEvent;
import android.view.View;

final class ExplorePlusTouchListener implements View.OnTouchListener {
    ExplorePlusTouchListener(CategoryExploreActivity activity) {
        this.activity = activity;
    }

    public final boolean onTouch(View view, MotionEvent motionevent) {
        boolean flag = true;
        if (activity.plusMenu.getVisibility() == View.VISIBLE) {
            activity.plusImage.setAnimation(FeedActivity.animatePlus(flag));
            activity.plusMenu.setVisibility(View.GONE);
            flag = false;
        } else {
            flag = false;
        }
        return flag;
    }
    
    private final CategoryExploreActivity activity;
}
