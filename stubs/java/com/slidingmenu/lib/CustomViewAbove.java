// Stand-in for the SlidingMenu library (com.slidingmenu.lib): CustomViewAbove, the layer that holds
// the activity's content above the side menu (the library can't be had here). LAYOUT_ATTRS is the
// attribute list SlidingLayoutParams reads its position from (index 0).
package com.slidingmenu.lib;

import android.content.Context;
import android.widget.FrameLayout;

public class CustomViewAbove extends FrameLayout {
    public static final int[] LAYOUT_ATTRS = new int[] { android.R.attr.layout_gravity };

    public CustomViewAbove(Context context) {
        super(context);
    }
}
