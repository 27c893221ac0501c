/*
 * Opens UsersListActivity with a relative url for the thanked-users list, built from tid 17 and
 * the market id as eid. For example, market 42 gives "thank/getThankedUsers/?tid=17&eid=42".
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class ShowThankedUsersClickListener implements View.OnClickListener {
	final MarketActivity marketActivity;
	
	ShowThankedUsersClickListener(MarketActivity marketActivity){
		this.marketActivity=marketActivity;
		
	}
	
	@Override
	public final void onClick(View v) {				
		final Intent thankedUsersIntent = new Intent(marketActivity, UsersListActivity.class);						
		thankedUsersIntent.putExtra("url", "thank/getThankedUsers/?tid=17&eid="+marketActivity.market_id);
		marketActivity.startActivity(thankedUsersIntent);				
	}

}
