/*
 * Shows the adapter's shared delete dialog for a deletable row and binds the dialog's buttons to
 * listeners for that row.
 */
package com.zenvomex.mobileapp.adapters;

import android.view.View;

import com.zenvomex.mobileapp.R;

final class IncompleteDeleteClickListener implements View.OnClickListener {
	final IncompleteActivitiesListAdapter adapter;

	IncompleteDeleteClickListener(IncompleteActivitiesListAdapter adapter) {
		
		this.adapter = adapter;
	}
		
		@Override
		public final void onClick(View v) {
			
			final int position = adapter.myList.getPositionForView((View)v.getParent());
			
			// Rows whose deleteRights is 0 or less ignore the tap.
			if(adapter.values.get(position).deleteRights>0){
				adapter.dialog.show();
				
				// The listeners are rebound on every show, so the confirm button acts on the row
				// tapped last.
				adapter.dialog.findViewById(R.id.delete_deleteDialog).setOnClickListener( new DeleteConfirmClickListener(IncompleteDeleteClickListener.this, position)); 
				
				adapter.dialog.findViewById(R.id.cancel_deleteDialog).setOnClickListener( new DeleteCancelClickListener(IncompleteDeleteClickListener.this)); 
			}
			
			
		}

	}
