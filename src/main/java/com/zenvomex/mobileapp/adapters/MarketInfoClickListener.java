/*
 * Explains a market's ranking in a long toast, built from the tapped row's rank and the adapter's
 * search string.
 */
package com.zenvomex.mobileapp.adapters;

import android.view.View;
import android.widget.Toast;

final class MarketInfoClickListener implements View.OnClickListener {
	final MarketSearchAdapter adapter;

	MarketInfoClickListener(MarketSearchAdapter adapter) {
		
		this.adapter = adapter;
	}
		
		@Override
		public final void onClick(View v) {
			
			final int position = adapter.myList.getPositionForView((View)v.getParent());
	    	
			
			// Every row reached here must hold an ItemCard, or the cast throws.
			final ItemCard curItem = (ItemCard) adapter.values.get(position);
					   	  
		    Toast.makeText(adapter.activity, "This market is ranked "+curItem.rank+" for "+adapter.search_string+", depending on various parameters", Toast.LENGTH_LONG).show();
			
		}

	}
