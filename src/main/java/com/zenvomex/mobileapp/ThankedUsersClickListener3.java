/*
 * Opens UsersListActivity with a relative url that asks thank/getThankedUsers for tid 13, with the
 * current product id as eid.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;

final class ThankedUsersClickListener3 implements View.OnClickListener
{
	final ProductActivity activity;
	ThankedUsersClickListener3(ProductActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		Intent intent = new Intent(activity, UsersListActivity.class);
		intent.putExtra("url", "thank/getThankedUsers/?tid=13&eid="+activity.product_id);
		activity.startActivity(intent);
	}
}
