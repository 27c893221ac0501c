/*
 * Flips one feed type in the shared filterSelected array and recolours its button: selected types
 * show white text on blue, unselected types light grey text on grey. typeIndex indexes both
 * filterSelected and typeButtons, so the two must line up.
 */
package com.zenvomex.mobileapp;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

final class FeedTypeToggleListener implements View.OnClickListener {
	final FeedFragment fragment;
	private final CheckBox checkBox;
	private final int typeIndex;
	private final Button[] typeButtons;
	
	FeedTypeToggleListener(FeedFragment fragment, CheckBox checkBox, int typeIndex, Button[] typeButtons) {
		this.fragment = fragment;
		this.checkBox = checkBox;
		this.typeIndex = typeIndex;
		this.typeButtons = typeButtons;
	}

	@Override
    public final void onClick(View v)
    {
       // Any single toggle unticks the select-all box, even a toggle that leaves every type
       // selected.
       checkBox.setChecked(false);
       if (fragment.filterSelected[typeIndex] == true) {  
     	  typeButtons[typeIndex].setTextColor(fragment.getResources().getColor(R.color.text_light_grey));
   	      typeButtons[typeIndex].setBackgroundColor(fragment.getResources().getColor(R.color.gradient_grey));
   	      fragment.filterSelected[typeIndex] = false;
       } else {
     	  typeButtons[typeIndex].setTextColor(fragment.getResources().getColor(R.color.white));
   	      typeButtons[typeIndex].setBackgroundColor(fragment.getResources().getColor(R.color.bg_blue));
   	      fragment.filterSelected[typeIndex] = true;
       }
    }
	
}
