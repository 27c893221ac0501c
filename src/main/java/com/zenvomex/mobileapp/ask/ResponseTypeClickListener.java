/*
 * Handles the choice in a dialog of response types, reaching the activity through the
 * RespondOptionsClickListener passed in. Item 0 opens the store response screen with the
 * question's id, tags, product id, latitude and longitude. Item 1 opens the comment response
 * screen with only the id. Both set fromAskActivity to true, and any other index does nothing.
 */
package com.zenvomex.mobileapp.ask;

import android.content.DialogInterface;
import android.content.Intent;

final class ResponseTypeClickListener implements DialogInterface.OnClickListener 
{
	final RespondOptionsClickListener askData;
	
	ResponseTypeClickListener(RespondOptionsClickListener data)
	{
		super();
		this.askData = data;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) 
	{
		if (i == 0) 
		{
			Intent intent = new Intent(askData.activity,AskStoreResponseActivity.class);
			intent.putExtra("ask_id", askData.activity.qsn_ask_id);
			intent.putExtra("tags", askData.activity.qsn_tags);
			intent.putExtra("product_id",askData.activity.qsn_productId);
			intent.putExtra("fromAskActivity",true);
			intent.putExtra("lat", askData.activity.qsn_lat);
			intent.putExtra("lng", askData.activity.qsn_lng);
			askData.activity.startActivity(intent);
		} 
		else if (i == 1) 
		{
			Intent intent = new Intent(askData.activity,AskCommentResponseActivity.class);
			intent.putExtra("ask_id", askData.activity.qsn_ask_id);
			intent.putExtra("fromAskActivity",true);
			askData.activity.startActivity(intent);
		}
	}
}
