/*
 * Handles the continue button of UserOnBoardingActivity. With at least one selection it starts
 * SaveSelectionTask with a single empty argument; otherwise it asks the user to pick a brand when
 * type is 1, or a category for any other type.
 */
package com.zenvomex.mobileapp;

import android.view.View;
import android.widget.Toast;

final class ContinueClickListener2 implements View.OnClickListener {
    final UserOnBoardingActivity activity;

    ContinueClickListener2(UserOnBoardingActivity useronboardingactivity)
    {
        super();
        activity = useronboardingactivity;
    }

    @Override
    public final void onClick(View view)
    {
        if(activity.selected_ids.size() > 0)
        {
            (new SaveSelectionTask(activity)).execute(new String[] {
                ""
            });
            return;
        }
        if(activity.type == 1)
        {
            Toast.makeText(activity, "Select atleast 1 brand", Toast.LENGTH_SHORT).show();
            return;
        } else
        {
            Toast.makeText(activity, "Select atleast 1 category", Toast.LENGTH_SHORT).show();
            return;
        }
    }
}
