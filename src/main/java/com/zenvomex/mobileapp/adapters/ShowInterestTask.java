package com.zenvomex.mobileapp.adapters;

import android.content.Context;
import android.widget.Toast;

import com.zenvomex.mobileapp.ActionTask;

/**
 * Runs the shared ActionTask for an offer, overriding only onAlreadyInterested, which shows a
 * general problem toast.
 */
final class   ShowInterestTask extends ActionTask {
	final ShowInterestClickListener owner;
		
	ShowInterestTask(ShowInterestClickListener owner, Context context) {
		super(context);
		this.owner = owner;
	}
		
	@Override
	protected final void onAlreadyInterested() {
		Toast.makeText(owner.adapter.activity, "Some problem has occured. Please try later", Toast.LENGTH_LONG).show();
	}

			
}
