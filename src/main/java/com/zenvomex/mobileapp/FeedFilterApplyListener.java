/*
 * Applies the filter dialog. It builds a comma-delimited string of the selected feed type ids and
 * saves it, with the chosen location, to preferences. It then reloads the other tab's feed and
 * restarts this fragment's list from the first page. It reads and writes many FeedFragment fields
 * (filterSelected, filterDefaults, locationType, lat, lng, offset and the loading flags) plus the
 * static FeedActivity.feedCity, so those must be prepared before the click. When no type is
 * selected, it scrolls the dialog up and warns instead.
 */
package com.zenvomex.mobileapp;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

final class FeedFilterApplyListener implements View.OnClickListener {
	final FeedFragment fragment;
	private final RadioGroup filterGroup;
	private final SharedPreferences preferences;
	private final ScrollView scrollView;
	
	FeedFilterApplyListener(FeedFragment fragment, RadioGroup group, SharedPreferences preferences, ScrollView view) {
		this.fragment = fragment;
		this.filterGroup = group;
		this.preferences = preferences;
		this.scrollView = view;
	}
	
	@Override
    public final void onClick(View v)
    {
            filterGroup.setVisibility(View.GONE);
 	       SharedPreferences.Editor editor = preferences.edit();
 	       
 	       //construct filter string for feed;
 	       String filterString = ",";
 	       for(int i=0;i < FeedFragment.filterIds.length;i++) {
 	    	  if (fragment.filterSelected[i] == true) {
 	    		  filterString = filterString+FeedFragment.filterIds[i]+",";
 	    	  }
 	       }
 	       
 	       
 	       // A length above 1 means at least one id was appended; with nothing selected the string
 	       // stays "," of length 1.
 	       if (filterString.trim().length() > 1) {
 	    	   //check whether use current location or seelcted location
 	    	   if (fragment.locationType != -1) {
 	    		   boolean curLoc = false;
 	    		   if (fragment.locationType == 0) {
 		    		  curLoc = true;
 	    		   }
 	    		   editor.putInt("feed_loc_type", fragment.locationType);
 	    		   // feed_type marks a feed that follows the live location.
 	    		   editor.putBoolean("feed_type", curLoc);
 	    		      
 		    		if (!curLoc) {
 		    			fragment.lat = fragment.selectedLat;
 		    			fragment.lng = fragment.selectedLng;
 		    			FeedActivity.feedCity = fragment.selectedCity;
 		    		}
 		    		else {
 		    			// If a live coordinate is still 0, the fragment keeps its previous lat and
 		    			// lng, and those are what get saved below.
 		    			if (LocationService.curLat != 0 && LocationService.curLng != 0) {
 		    				fragment.lat = LocationService.curLat;
 		    				fragment.lng = LocationService.curLng;
 		    				FeedActivity.feedCity = FeedActivity.currentCity;
 		    			}
 		    		}
 		    		//save location preferences
 		    		editor.putFloat("feed_lat", (float) fragment.lat);
 		    		editor.putFloat("feed_lng", (float) fragment.lng);
 		    		editor.putString("feed_city", FeedActivity.feedCity);
 	    		      
 	    	   }
 	    	   editor.putString("feed_filters", filterString);
 	    	   fragment.feedFilters = filterString;
 	    	   // Copied so that Cancel can later restore this applied selection without sharing
 	    	   // the array that the toggle buttons keep changing.
 	    	   fragment.filterDefaults = fragment.filterSelected.clone();
 			   editor.commit();
 		      FeedActivity.dontShowUpdate = true;
 		       
 		       //re-initialise list and start loading new list
 		       if (fragment.feedType == 0) {
 		    	  String tag = ((FeedActivity) fragment.getSherlockActivity()).getTabFragmentB();
 		    	  FeedFragment b_fragment = (FeedFragment) fragment.getSherlockActivity().getSupportFragmentManager().findFragmentByTag(tag);
 		    	  b_fragment.reloadFeed(fragment.filterSelected, fragment.lat, fragment.lng);
 		       } 
 		       else {
 		    	   String tag = ((FeedActivity) fragment.getSherlockActivity()).getTabFragmentA();
	    		   FeedFragment a_fragment = (FeedFragment) fragment.getSherlockActivity().getSupportFragmentManager().findFragmentByTag(tag);
	    		   a_fragment.reloadFeed(fragment.filterSelected, fragment.lat, fragment.lng);
 		       }
 		       // The old items and the footer go first, so the footer can be re-added showing
 		       // "Loading..." for the fresh list.
 		       fragment.adapter.values.clear();
 		       fragment.adapter.notifyDataSetChanged();
 		       fragment.listView.removeFooterView(fragment.footerView);
 		       
 		       //re initiate the loader
 		       TextView rlText = (TextView) fragment.footerView.findViewById(R.id.footer);
 		       rlText.setText("Loading...");
 		       fragment.listView.addFooterView(fragment.footerView);
 		       // Resets paging: offset 0 and cleared endReached and loadingMore start from the
 		       // top, while loading set to true stops the scroll listener from asking for another
 		       // page until this load is done.
 		       fragment.offset = 0;
 		       fragment.loadingMore = false;
 		       fragment.endReached = false;
 		       fragment.loading = true;
 		       fragment.filtersDialog.dismiss();
	    	   new FeedLoadTask(fragment, (byte) 0).execute("");
 	       } else {
 	    	  scrollView.pageScroll(ScrollView.FOCUS_UP);
 	    	  Toast.makeText(fragment.getSherlockActivity(),
 		    		  "Select alteast one of the feed types", Toast.LENGTH_LONG).show();
 	       }
          
    }
    
}
