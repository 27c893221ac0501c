/*
 * Opens the entry a response points to: ans_type 4 starts PostActivity and ans_type 14 starts
 * StoreActivity, each given ans_entryUrl as the "url" extra. A click with any other type does
 * nothing.
 */
package com.zenvomex.mobileapp.ask;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.PostActivity;
import com.zenvomex.mobileapp.StoreActivity;

final class OpenEntryClickListener implements android.view.View.OnClickListener
{

	final ResponseActivity responseActivity;

	OpenEntryClickListener(ResponseActivity responseactivity)
	{
		super();
		responseActivity = responseactivity;
	}

	public final void onClick(View view)
	{
		if(responseActivity.ans_type == 4)
		{
			Intent intent = new Intent(responseActivity, PostActivity.class);
			intent.putExtra("url", responseActivity.ans_entryUrl);
			responseActivity.startActivity(intent);
		} else
		if(responseActivity.ans_type == 14)
		{
			Intent intent1 = new Intent(responseActivity, StoreActivity.class);
			intent1.putExtra("url", responseActivity.ans_entryUrl);
			responseActivity.startActivity(intent1);
		}
	}
}
