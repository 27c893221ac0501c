/*
 * ActionTask subclass whose onAlreadyInterested hook shows a long "Some problem has occured" toast
 * through the feed adapter reached via the outer InterestedClickListener2.
 */
package com.zenvomex.mobileapp.adapters;

import android.content.Context;
import android.widget.Toast;

import com.zenvomex.mobileapp.ActionTask;

final class SomeProblemToastTask extends ActionTask{
	
	final InterestedClickListener2 outer;
	
	SomeProblemToastTask(InterestedClickListener2 icl2,Context context){
		super(context);
		outer = icl2;
	}

	@Override
	protected final void onAlreadyInterested() {
		
		Toast.makeText(
				outer.feedAdapter.activity,
				"Some problem has occured. Please try later",
				Toast.LENGTH_LONG).show();

	}

}
