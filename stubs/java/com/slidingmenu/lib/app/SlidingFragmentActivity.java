// Stand-in for the SlidingMenu library (com.slidingmenu.lib): app.SlidingFragmentActivity (the
// library can't be had here). An ActionBarSherlock fragment activity with a SlidingMenu: the view
// given to setBehindContentView becomes the menu, and after onCreate the content set with
// setContentView is moved above it. Views in the menu are found by findViewById from the start, so
// fragments can be added to containers there. The sliding-action-bar flag is kept; the menu always
// wraps the content area.
package com.slidingmenu.lib.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends SherlockFragmentActivity {
    private SlidingMenu slidingMenu;
    private boolean slidingActionBarEnabled;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slidingMenu = new SlidingMenu(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ViewGroup content = (ViewGroup) super.findViewById(android.R.id.content);
        View contentView = content.getChildAt(0);
        content.removeView(contentView);
        slidingMenu.setContent(contentView);
        content.addView(slidingMenu);
    }

    public void setBehindContentView(int layoutResId) {
        slidingMenu.setMenu(getLayoutInflater().inflate(layoutResId, slidingMenu, false));
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public void setSlidingActionBarEnabled(boolean enabled) {
        slidingActionBarEnabled = enabled;
    }

    public void toggle() {
        slidingMenu.toggle();
    }

    @Override
    public View findViewById(int id) {
        View view = super.findViewById(id);
        if (view == null && slidingMenu != null) {
            view = slidingMenu.findViewById(id);
        }
        return view;
    }
}
