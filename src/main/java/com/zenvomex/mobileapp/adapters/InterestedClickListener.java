/*
 * Click handler that sends no request and only shows a long toast saying interest was already
 * shown, using the feed adapter's activity as context.
 */
package com.zenvomex.mobileapp.adapters;

import android.view.View;
import android.widget.Toast;

final class InterestedClickListener implements android.view.View.OnClickListener {

	
	final FeedAdapter adapter;
	
	InterestedClickListener(FeedAdapter feedAdapter){
		adapter = feedAdapter;
	}
	
	public final void onClick(View v) {
		
		Toast.makeText(adapter.activity, "Already shown interest",
				Toast.LENGTH_LONG).show();
		
	}

}
