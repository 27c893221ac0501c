/*
 * Opens the question-asking screen, passing LocationService's static curLat and curLng as the
 * user_lat and user_lng extras.
 */
package com.zenvomex.mobileapp.ask;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.LocationService;

final class AskQuestionClickListener implements View.OnClickListener 
{
	final AskActivity askActivity;
	
	AskQuestionClickListener(AskActivity askActivity)
	{
		super();
		this.askActivity = askActivity;
	}

	@Override
	public final void onClick(View view) 
	{
		Intent intent = new Intent(askActivity,AskQuestionActivity.class);
		intent.putExtra("user_lat",LocationService.curLat);
		intent.putExtra("user_lng",LocationService.curLng);
		askActivity.startActivity(intent);
	}
}
