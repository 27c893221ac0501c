package com.zenvomex.mobileapp.share;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.IncompleteActivitiesActivity;

	/**
	 * From the limit dialog, leaves the share screen the way a successful save does: result 7 with
	 * "finish", then the incomplete list for created_by (for a new sale, the current user) with
	 * "all".
	 */
	final class ViewIncompleteClickListener implements View.OnClickListener {
		
		final IncompleteSaleSubmitTask task;
		
		ViewIncompleteClickListener(IncompleteSaleSubmitTask task){
			this.task = task;
		}

	    @Override
	    public final void onClick(View v){
	        task.activity.incompletePostLimitDialog.dismiss();
	        Intent intent = task.activity.getIntent();
            intent.putExtra("finish", true);
            task.activity.setResult(0x7, intent);
            task.activity.finish();
            task.activity.startActivity(new Intent(task.activity, IncompleteActivitiesActivity.class).putExtra("user_id", task.activity.created_by > 0 ? task.activity.created_by : task.activity.currentUserId).putExtra("all", task.activity.all).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	    }
}
