/*
 * Opens a tapped offer according to its actionId: 4 starts PostActivity and 21 starts
 * SaleActivity, each given the offer's url. Any other actionId does nothing.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class OffersItemClickListener implements AdapterView.OnItemClickListener {
	final ExploreOffersActivity activity;

	OffersItemClickListener(ExploreOffersActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// position indexes offersAdapter.values directly. A tap on a footer row past the end
		// throws and is ignored by the catch.
		try{
			if(activity.offersAdapter.values.get(position).actionId == 4)
			{
				Intent transactModel = new Intent(activity, PostActivity.class);
				transactModel.putExtra("url", activity.offersAdapter.values.get(position).url );
				activity.startActivity(transactModel);
			}
			else if(activity.offersAdapter.values.get(position).actionId == 21)
			{
				Intent transactModel = new Intent(activity, SaleActivity.class);
				transactModel.putExtra("url", activity.offersAdapter.values.get(position).url );
				activity.startActivity(transactModel);
			}
		}
		catch(Exception e)
		{}
	}
}
