/*
 * Layout parameters that carry a position and an ignoreTouch flag. The no-argument constructor
 * fills the parent in both dimensions, and the attribute constructor reads position from styled
 * XML attributes.
 */
package com.slidingmenu.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class SlidingLayoutParams extends android.view.ViewGroup.LayoutParams {

	public int position;
	public boolean ignoreTouch;

	public SlidingLayoutParams() {
		super(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	}
	
	   public SlidingLayoutParams(Context context, AttributeSet attributeset)
	    {
	        super(context, attributeset);
	        TypedArray typedarray;
	        typedarray = context.obtainStyledAttributes(attributeset, CustomViewAbove.LAYOUT_ATTRS);
	        // This is index 0 of LAYOUT_ATTRS, and an absent attribute gives 0.
	        position = typedarray.getInteger(0, 0);
	        typedarray.recycle();
	    }
}
