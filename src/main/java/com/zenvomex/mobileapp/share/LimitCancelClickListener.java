package com.zenvomex.mobileapp.share;

import android.view.View;

	/**
	 * Closes the incomplete-post limit dialog shown by IncompleteSaleSubmitTask and leaves the
	 * share screen and its form as they are.
	 */
	final class LimitCancelClickListener implements View.OnClickListener{
		
	
	final IncompleteSaleSubmitTask task;
	
			LimitCancelClickListener(IncompleteSaleSubmitTask task){
		this.task = task;
	}
	@Override
	public final void onClick(View v){
        task.activity.incompletePostLimitDialog.dismiss();
    } 

	
}
