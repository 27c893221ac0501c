/*
 * Opens the comments screen for the current market with its comments url, market id and the entry
 * type "market". It starts that screen with startActivityForResult, so its result comes back to
 * MarketActivity under the GET_UPDATED_COMMENTS request code.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final  class CommentsClickListener implements View.OnClickListener {
	final MarketActivity marketActivity;
	
	CommentsClickListener(MarketActivity marketActivity){
		this.marketActivity=marketActivity;		
	}
	@Override
	public final void onClick(View v) {
		Intent commntIntent = new Intent(marketActivity, CommentsActivity.class);
		commntIntent.putExtra("url", marketActivity.comments_url);
		commntIntent.putExtra("id", marketActivity.market_id);
		commntIntent.putExtra("entryType", "market");
		marketActivity.startActivityForResult(commntIntent, MarketActivity.GET_UPDATED_COMMENTS);		
	}

}
