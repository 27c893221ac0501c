/*
 * Opens a user's page when a people row is tapped. When both stored coordinates are nonzero, it
 * opens UserProfileActivity with them and the user id. If either is 0, it opens MyLocationActivity
 * marked with user_profile. Any exception, such as a position outside the adapter's values, is
 * swallowed, and nothing opens.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class PeopleItemClickListener implements AdapterView.OnItemClickListener {
	final PeopleListTask parentTask;

	PeopleItemClickListener(final PeopleListTask parentTask) {
		this.parentTask = parentTask;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		Intent intent;

		try {
			if ((LocationService.curLat != 0) && (LocationService.curLng != 0)) {
				intent = new Intent(parentTask.activity,
						UserProfileActivity.class);
				intent.putExtra("user_lat", LocationService.curLat);
				intent.putExtra("user_lng", LocationService.curLng);
				intent.putExtra("user_id",
						parentTask.activity.UsersListAdapter.values
								.get(position).userId);
				parentTask.activity.startActivity(intent);
			} else {
				intent = new Intent(parentTask.activity,
						MyLocationActivity.class);
				intent.putExtra("user_id",
						parentTask.activity.UsersListAdapter.values
								.get(position).userId);
				intent.putExtra("user_profile", "yes");
				parentTask.activity.startActivity(intent);
			}
		} catch (final Exception e) {
		}

	}

}
