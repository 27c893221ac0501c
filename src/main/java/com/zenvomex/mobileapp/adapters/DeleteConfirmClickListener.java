package com.zenvomex.mobileapp.adapters;

import android.view.View;

final class  DeleteConfirmClickListener implements View.OnClickListener {
	private final int position;
	final IncompleteDeleteClickListener owner;

	DeleteConfirmClickListener(IncompleteDeleteClickListener owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		owner.adapter.dialog.dismiss();
		// Stored on the adapter because DeleteEntryTask takes that row from it and removes it when
		// the request finishes.
		owner.adapter.deletedRow=position;
		
		new DeleteEntryTask(owner.adapter).execute(new String[]{owner.adapter.values.get(position).activityId+"",owner.adapter.values.get(position).actionId+""});
		
		
	}
	
}
