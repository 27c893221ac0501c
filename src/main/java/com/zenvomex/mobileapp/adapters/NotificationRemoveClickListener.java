/*
 * Sends the tapped row's removeUrl request in the background and drops the row from the list.
 */
package com.zenvomex.mobileapp.adapters;

import android.view.View;

final class  NotificationRemoveClickListener implements View.OnClickListener {
	
	final NotificationsAdapter adapter;

	NotificationRemoveClickListener(NotificationsAdapter adapter) {
		this.adapter = adapter;
	}
		
		@Override
		public final void onClick(View v) {
			
			final int position = adapter.myList.getPositionForView((View)v.getParent());
			
			new MarkNotificationReadTask(adapter).execute(new String[]{adapter.values.get(position).removeUrl});
	
			// The row is removed by index right away, whatever the server answers.
			adapter.values.remove(position);
			adapter.notifyDataSetChanged();
			
		}
	}
