/*
 * Toggles following for a user in the following list. It reads followFlag for the tapped row and
 * starts UnfollowTask or FollowTask with that user's id. It then restyles the button and flips
 * followFlag at once, without waiting for the server reply.
 */
package com.zenvomex.mobileapp.adapters;

import android.view.View;
import android.widget.Button;

import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.UserItem;

final class FollowToggleClickListener implements android.view.View.OnClickListener{
	
	final IAmFollowingListAdapter adapter;
	
	FollowToggleClickListener(IAmFollowingListAdapter iart2){
		adapter = iart2;
	}
	
	public final void onClick(View view) {

		// The button's parent is the row; here values is indexed with the list position directly,
		// with no offset.
		int index = adapter.myList.getPositionForView((View)view.getParent());
		int following = ((UserItem) adapter.values.get(index)).followFlag;
		int userId = ((UserItem) adapter.values.get(index)).userId;
		
		
		
		// followFlag 1 means followed; any other value, 0 included, takes the follow branch.
		if(following == 1){
			new UnfollowTask(adapter).execute(
					new String[] { String.valueOf(userId)});
			((Button) view).setText("Follow");
			((Button) view).setTextColor(adapter.activity.getResources().getColor(R.color.text_dark_grey));
			((Button) view).setBackgroundResource(R.drawable.white_button_selector);
			((UserItem) adapter.values.get(index)).followFlag = 0;
			
		}else{
			
			// The request runs in the background while the button turns to "Following" and
			// followFlag becomes 1 straight away.
			new FollowTask(adapter).execute(
					new String[] { String.valueOf(userId)});
			((Button) view).setText("Following");
			((Button) view).setTextColor(adapter.activity.getResources().getColor(R.color.white));
			((Button) view).setBackgroundResource(R.drawable.blue_button_selector);
			((UserItem) adapter.values.get(index)).followFlag = 1;
		}

	}
	
	

}
