/*
 * When a suggestion is picked, copies the trader id, name and address of the store at that
 * position in the activity's stores list into traderId and the store and address fields.
 */
package com.zenvomex.mobileapp.ask;

import android.view.View;
import android.widget.AdapterView;

final class StoreSelectListener implements AdapterView.OnItemClickListener 
{
	final AskPriceResponseActivity askActivity;
	
	StoreSelectListener(AskPriceResponseActivity askActivity)
	{
		super();
		this.askActivity = askActivity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,long id) 
	{	
	   askActivity.traderId = askActivity.stores.get(position).traderId;
	   askActivity.storeET.setText(askActivity.stores.get(position).name);
	   askActivity.addressET.setText(askActivity.stores.get(position).address); 
	}
}
