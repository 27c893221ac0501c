/*
 * Toggles the plus menu between visible and gone, playing the matching animation on the plus
 * image.
 */
package com.zenvomex.mobileapp;

import android.view.View;

final class ExplorePlusClickListener implements View.OnClickListener {
    ExplorePlusClickListener(CategoryExploreActivity activity) {
        this.activity = activity;
    }
    public final void onClick(View view) {
        android.view.animation.Animation animation;
        // The animation is chosen before visibility flips,
        // so animatePlus(true) plays while the menu closes.
        if (activity.plusMenu.getVisibility() == View.VISIBLE)
            animation = FeedActivity.animatePlus(true);
        else
            animation = FeedActivity.animatePlus(false);
        activity.plusImage.setAnimation(animation);
        // Visibility is checked again after setAnimation. Setting the animation does not change
        // visibility, so both checks agree.
        if (activity.plusMenu.getVisibility() == View.VISIBLE)
            activity.plusMenu.setVisibility(View.GONE);
        else
            activity.plusMenu.setVisibility(View.VISIBLE);
    }
    
    private final CategoryExploreActivity activity;
}
