/*
 * Opens the endorsers list for a tapped endorse row, passing the activity's type and the row's
 * relId as extras.
 */
package com.zenvomex.mobileapp;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class EndorseItemClickListener implements AdapterView.OnItemClickListener {
	final EndorseActivity activity;

	EndorseItemClickListener(EndorseActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		try{
			// Rows with an endorseCount of 0 do nothing on tap. An out-of-range position, such as
			// a footer row, throws and is dropped by the empty catch.
			if(activity.endorseAdapter.values.get(position).endorseCount > 0)
			{
				Intent endorserScreen = new Intent(activity, EndorsersListActivity.class);
				endorserScreen.putExtra("type", activity.type);
				endorserScreen.putExtra("ref_id", activity.endorseAdapter.values.get(position).relId);
				activity.startActivity(endorserScreen);
			}
		}
		catch(Exception e)
		{}
			
	}

}
