/*
 * Handles the outcome of a DeleteIWantTask started from the post options dialog. Success records
 * the row position on WishListActivity and animates the row; failure shows the error as a toast.
 */
package com.zenvomex.mobileapp.adapters;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.zenvomex.mobileapp.DeleteIWantTask;
import com.zenvomex.mobileapp.WishListActivity;

	final class DeletePostTask extends DeleteIWantTask {

	final PostOptionsDialogListener owner;
	
	private final int position;
	private final View view;
	
	DeletePostTask(PostOptionsDialogListener owner, Context context, int position, View view) {
		super(context);
		
		this.owner = owner;
		this.position = position;
		this.view = view;
		
	}

	@Override
	protected final void onDeleted(){
		// This is a static field, so the position is state shared with WishListActivity code.
		WishListActivity.deletedRow = position;
  	    // The row is the parent of the tapped view, and any exception while starting its animation
  	    // is ignored.
  	    try{
  	     ((View)view.getParent()).startAnimation(owner.owner.adapter.animation);
	    }catch(Exception e){
	    
	    }
	}
	
	@Override
	protected final void onDeleteError(String error){
		Toast.makeText(owner.owner.adapter.activity, error, Toast.LENGTH_SHORT).show();
	}	
}
