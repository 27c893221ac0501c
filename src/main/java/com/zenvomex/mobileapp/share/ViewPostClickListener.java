package com.zenvomex.mobileapp.share;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.SaleActivity;

	/**
	 * Opens SaleActivity with the URL saved from the submit reply. Dismissing the congratulations
	 * dialog first also fires SubmitDismissListener2, which finishes the share screen with result
	 * 7.
	 */
	final class ViewPostClickListener implements View.OnClickListener{

		final SaleSubmitTask task;
		
		ViewPostClickListener (SaleSubmitTask task){
			this.task = task;
		}
	    @Override
	    public final void onClick(View v){
	        task.activity.congratsDialog.dismiss();
	        Intent intent = new Intent(task.activity, SaleActivity.class);
	        intent.putExtra("url", task.activity.saleUrl);
	        task.activity.startActivity(intent);
	    }

}
