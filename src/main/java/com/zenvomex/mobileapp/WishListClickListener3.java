/*
 * Adds the post's product to the user's wish list through WishListAddTask, after checking login
 * and whether the product was already added.
 */
package com.zenvomex.mobileapp;

import android.view.View;
import android.widget.Toast;

// handles wish list click event
final class WishListClickListener3 implements View.OnClickListener {
	WishListClickListener3(final PostActivity activity) {
		super();
		
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		// A user id of 0 prompts login, and a positive iwant value blocks a second add with a
		// toast.
		if (activity.currentUserId == 0) {
			activity.getLoginDialog();
		} else if(activity.iwant > 0){
			Toast.makeText(activity,
					"You have already added this product to your wish list",
					Toast.LENGTH_LONG).show();
		} else{
			new WishListAddTask(this, activity).execute(new String[]{activity.product_id+""});
		}
	}

	final PostActivity activity;
}
