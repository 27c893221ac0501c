package com.zenvomex.mobileapp.share;

import android.content.DialogInterface;
import android.content.Intent;

	/**
	 * Whenever the congratulations dialog closes, by any route, finishes the share screen with
	 * result code 7 and its own intent carrying a true "finish" extra.
	 */
	final class SubmitDismissListener2 implements DialogInterface.OnDismissListener{

	    @Override
	    public final void onDismiss(DialogInterface dialog)
	    {
	        Intent intent = task.activity.getIntent();
	        intent.putExtra("finish", true);
	        task.activity.setResult(0x7, intent);
	        task.activity.finish();
	    } 

	    SubmitDismissListener2(SaleSubmitTask task) {
	    	this.task = task;
	    }
	    final SaleSubmitTask task;
}
