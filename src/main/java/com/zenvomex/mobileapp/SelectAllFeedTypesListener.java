/*
 * Handles the select-all box for feed types. On each click it reads the box's new checked state
 * and sets every filterSelected entry and every button to match: white on blue when selected,
 * light grey on grey when not. This is the same styling FeedTypeToggleListener applies to a single
 * type.
 */
package com.zenvomex.mobileapp;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

final class SelectAllFeedTypesListener implements View.OnClickListener {
	final FeedFragment fragment;
	private final CheckBox checkBox;
	private final Button[] typeButtons;
	
	SelectAllFeedTypesListener(FeedFragment fragment, CheckBox checkBox, Button[] typeButtons) {
		this.fragment = fragment;
		this.checkBox = checkBox;
		this.typeButtons = typeButtons;
	}

	@Override
    public final void onClick(View v)
    {
       if (checkBox.isChecked()) {
    	   // check all types of feed
 	      for(int i = 0; i < FeedFragment.filterIds.length; i++) {
	  		  typeButtons[i].setTextColor(fragment.getResources().getColor(R.color.white));
	   	      typeButtons[i].setBackgroundColor(fragment.getResources().getColor(R.color.bg_blue));
	   	      fragment.filterSelected[i] = true;
	  	   }
      } else {
    	  //uncheck all feed types
	      for(int i = 0; i < FeedFragment.filterIds.length; i++) {
	    	  typeButtons[i].setTextColor(fragment.getResources().getColor(R.color.text_light_grey));
		      typeButtons[i].setBackgroundColor(fragment.getResources().getColor(R.color.gradient_grey));
		      fragment.filterSelected[i] = false;
		  }
   }
    }
	
}
