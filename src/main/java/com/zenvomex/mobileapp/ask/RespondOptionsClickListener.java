/*
 * Shows the "Respond with" choice when the user taps to answer an ask.
 */
package com.zenvomex.mobileapp.ask;

import android.app.AlertDialog;
import android.view.View;

final class RespondOptionsClickListener implements View.OnClickListener {
	final AskActivity activity;
	
	RespondOptionsClickListener(AskActivity a){
		activity = a;
	}
	
	@Override
	public final void onClick(View arg0) 
	{						
		// A non-zero qsn_productId adds "Price" to the options. Each list has its own listener
		// because the item indexes differ: "Store" is index 1 here and index 0 in the shorter
		// list.
		if(activity.qsn_productId != 0)
		{
			final CharSequence[] ABC = {"Price", "Store" , "Just a comment"};
			final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("Respond with");
			builder.setItems(ABC, new AskTypeDialogListener(this));
					
			final AlertDialog alert = builder.create();
			alert.show();
		}
		else
		{
			final CharSequence[] ABC = {"Store" , "Just a comment"};
			final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("Respond with");
			builder.setItems(ABC, new ResponseTypeClickListener(this));
					
			final AlertDialog alert = builder.create();
			alert.show();
		}		
	}
}
