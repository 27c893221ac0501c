/*
 * Toggles following for the user in a follower row. It starts a follow or unfollow request, then
 * restyles the button and flips the row's followFlag at once, without waiting for the reply.
 */
package com.zenvomex.mobileapp.adapters;

import android.view.View;
import android.widget.Button;

import com.zenvomex.mobileapp.R;

final class  FollowToggleClickListener2 implements View.OnClickListener {
	final MyFollowersListAdapter adapter;

	FollowToggleClickListener2(MyFollowersListAdapter adapter) {
		
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {

		final int position = adapter.myList.getPositionForView((View) v
				.getParent());

		int followState = adapter.values.get(position).followFlag;
		int userId = adapter.values.get(position).userId;
		

		
		// Only a flag of 1 means followed; any other value is treated as not followed and leads to
		// a follow request.
		if (followState == 1) {

			new UnfollowUserTask(adapter).execute(new String[] { String.valueOf(userId) });

			 ((Button)v).setText("Follow");
			 ((Button)v).setTextColor(adapter.activity.getResources().getColor(R.color.text_dark_grey));
			 ((Button)v).setBackgroundResource(R.drawable.white_button_selector);

			// Updating the flag here makes the next tap on this row send the opposite request.
			adapter.values.get(position).followFlag = 0;
		} else {

			new FollowUserTask(adapter).execute(new String[] { String.valueOf(userId) });
			
			 ((Button)v).setText("Following");
			 ((Button)v).setTextColor(adapter.activity.getResources().getColor(R.color.white));
			 ((Button)v).setBackgroundResource(R.drawable.blue_button_selector);

			adapter.values.get(position).followFlag = 1;
		}

	}

	

}
