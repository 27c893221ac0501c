/*
 * Toggles a brand or category in the onboarding list when it is tapped. The entry's selected flag
 * is flipped, and its itemId is added to or removed from selected_ids, which
 * ContinueClickListener2 checks. The visible row's check icon and background are updated to match.
 */
package com.zenvomex.mobileapp;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

final class OnBoardingItemClickListener implements AdapterView.OnItemClickListener
{
    final UserOnBoardingActivity activity;

    OnBoardingItemClickListener(UserOnBoardingActivity useronboardingactivity)
    {
        super();
        activity = useronboardingactivity;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append("index = ").append(i);
        try
        {
            StringBuilder stringbuilder1 = new StringBuilder();
            // Adapter values are indexed at i - 1, so list position 1 is values[0]. Position 0
            // gives index -1, which throws and is caught below.
            stringbuilder1.append("Item name = ").append(((MenuItemData)activity.userOnBoardAdapter.values.get(i - 1)).label);
            ((MenuItemData)activity.userOnBoardAdapter.values.get(i - 1)).selected = !((MenuItemData)activity.userOnBoardAdapter.values.get(i - 1)).selected;
            // getChildAt counts only visible children, so the position is offset by the first
            // visible one. For example, position 8 with position 5 at the top is child 3.
            View view1 = activity.listView.getChildAt(i - activity.listView.getFirstVisiblePosition());
            if(((MenuItemData)activity.userOnBoardAdapter.values.get(i - 1)).selected)
            {
                // Ids are kept as decimal strings, and the same string form is used to remove them
                // below.
                activity.selected_ids.add((new StringBuilder()).append(((MenuItemData)activity.userOnBoardAdapter.values.get(i - 1)).itemId).toString());
                ((ImageView)view1.findViewById(R.id.icon)).setImageDrawable(activity.iconDrawable);
                // Below API 16 setBackground does not exist, so setBackgroundDrawable is used
                // there.
                if(activity.SDK < Build.VERSION_CODES.JELLY_BEAN)
                {
                    ((RelativeLayout)view1.findViewById(R.id.parent)).setBackgroundDrawable(activity.activeBackgroundDrawable);
                    
                    return;
                } else
                {
                    ((RelativeLayout)view1.findViewById(R.id.parent)).setBackground(activity.activeBackgroundDrawable);
                    return;
                }
            } else
            {
                activity.selected_ids.remove((new StringBuilder()).append(((MenuItemData)activity.userOnBoardAdapter.values.get(i - 1)).itemId).toString());
                ((ImageView)view1.findViewById(R.id.icon)).setImageDrawable(null);
                if(activity.SDK < Build.VERSION_CODES.JELLY_BEAN)
                {
                    ((RelativeLayout)view1.findViewById(R.id.parent)).setBackgroundDrawable(activity.inActiveBackgroundDrawable);
                    return;
                } else
                {
                    ((RelativeLayout)view1.findViewById(R.id.parent)).setBackground(activity.inActiveBackgroundDrawable);
                    return;
                }
            }
        }
        catch(Exception exception)
        {
            return;
        }
    }
}
