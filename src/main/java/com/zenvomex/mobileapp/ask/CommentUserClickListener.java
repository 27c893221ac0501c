package com.zenvomex.mobileapp.ask;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.LocationService;
import com.zenvomex.mobileapp.MyLocationActivity;
import com.zenvomex.mobileapp.UserProfileActivity;

final class CommentUserClickListener implements View.OnClickListener {

	final ResponseCommentAdapter adapter;

	CommentUserClickListener(ResponseCommentAdapter ResponseCommentAdapter) {
		adapter = ResponseCommentAdapter;
	}

	@Override
	public final void onClick(View v) {

		// The clicked view's parent is the row, so its position can be looked up in the list.
		final int position = adapter.myList
				.getPositionForView((View) v.getParent());

		// An exact 0 on either coordinate counts as no known location. In that case
		// MyLocationActivity opens with the user id and user_profile "yes" instead of the profile
		// screen.
		if (LocationService.curLat != 0 && LocationService.curLng != 0) {
			// open user profile
			Intent uPIntent = new Intent(adapter.activity,
					UserProfileActivity.class);
			// passing user id from the list (position is offset by the header)
			uPIntent.putExtra("user_id",
					((CommentItem) adapter.values.get(position - 1)).userId);
			uPIntent.putExtra("user_lat", LocationService.curLat);
			uPIntent.putExtra("user_lng", LocationService.curLng);
			adapter.activity.startActivity(uPIntent);
		} else {
			// open my location activity to get location from user
			Intent mlIntent = new Intent(adapter.activity,
					MyLocationActivity.class);
			// passing user id from the list
			mlIntent.putExtra("user_id",
					((CommentItem) adapter.values.get(position - 1)).userId);
			mlIntent.putExtra("user_profile", "yes");
			adapter.activity.startActivity(mlIntent);
		}

	}

}
