/*
 * Runnable that removes the first feed item when its action equals 100 and then redraws the list.
 */
package com.zenvomex.mobileapp.adapters;

import com.zenvomex.mobileapp.FeedItem;

final class RemoveCompletedItemTask implements Runnable{

	final FeedAdapter adapter;
	
	RemoveCompletedItemTask(FeedAdapter adapter0){
		adapter = adapter0;
	}
	
	public final void run() {
		
		
		// An empty values list makes get(0) throw IndexOutOfBoundsException.
		FeedItem li = (FeedItem) adapter.values
		.get(0);
		
		if(li.action==100){
			
			adapter.values.remove(0);
			adapter.notifyDataSetChanged();
		}
		
	}

}
