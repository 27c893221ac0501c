/*
 * Opens UsersListActivity with a relative URL for the users who thanked this sale, built from tid
 * 21 and the sale id as eid.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class SaleUsersClickListener implements View.OnClickListener {

	final SaleActivity activity;

	SaleUsersClickListener(SaleActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {

		Intent myIntent = new Intent(activity,
				UsersListActivity.class);
		myIntent.putExtra("url", "thank/getThankedUsers/?tid="
				+ "21" + "&eid="
				+ activity.sale_id);
		activity.startActivity(myIntent);
	}

}
