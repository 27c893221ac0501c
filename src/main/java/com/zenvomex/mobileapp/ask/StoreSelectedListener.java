/*
 * Copies the store picked from the dropdown into the form: its trader id, name and address.
 */
package com.zenvomex.mobileapp.ask;

import android.view.View;
import android.widget.AdapterView;

final class StoreSelectedListener implements AdapterView.OnItemClickListener
{
	final AskStoreResponseActivity activity;
	
	StoreSelectedListener(AskStoreResponseActivity a){
		activity = a;
	}
	
    @Override
    public final void onItemClick(AdapterView parent, View arg1,int position, long id)
    {
    	activity.traderId = (activity.stores.get(position)).traderId;
		
		// setText replaces the whole field, so StoreSearchTextWatcher sees count equal to the
		// name's length. For a name longer than one character, it neither resets traderId nor
		// searches again.
		activity.storeET.setText((activity.stores.get(position)).name);
    	activity.store = (activity.stores.get(position)).name;	
		
		activity.addressET.setText((activity.stores.get(position)).address);
		activity.address = (activity.stores.get(position)).address;
    }	
}
