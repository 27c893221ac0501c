/*
 * Answers a tap with a long toast saying interest was already shown; it reads only the adapter's
 * activity and changes no state.
 */
package com.zenvomex.mobileapp.adapters;

import android.view.View;
import android.widget.Toast;

final class   AlreadyInterestedClickListener implements View.OnClickListener {
	final OffersAdapter adapter;

	AlreadyInterestedClickListener(OffersAdapter adapter) {
		this.adapter = adapter;
	}
		@Override
		public final void onClick(View v) {
			
			Toast.makeText(adapter.activity, "Already shown interest", Toast.LENGTH_LONG).show();
	    	
			
		}

	}
