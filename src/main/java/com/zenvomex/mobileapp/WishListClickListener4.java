/*
 * Adds the product to the wish list through AddToWishListTask2. A currentUserId of 0 opens the
 * login dialog instead. A positive iwant, which that task sets on success, shows a toast rather
 * than sending a second request.
 */
package com.zenvomex.mobileapp;

import android.view.View;
import android.widget.Toast;

final class WishListClickListener4 implements View.OnClickListener
{
	final ProductActivity activity;
	WishListClickListener4(ProductActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		if (activity.currentUserId == 0) 
			activity.getLoginDialog();				     
		else 
		{
			if(activity.iwant > 0)
				Toast.makeText(activity, "You have already added this product to your wish list", Toast.LENGTH_LONG).show();
			else
				new AddToWishListTask2(this, activity).execute(new String[]{activity.product_id+""});
		}
	}
}
