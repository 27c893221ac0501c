/*
 * Acts on the post options dialog. Delete finds the row from the tapped view and starts a
 * DeletePostTask with the post id; Cancel dismisses the dialog.
 */
package com.zenvomex.mobileapp.adapters;

import android.content.DialogInterface;
import android.view.View;

final class  PostOptionsDialogListener implements DialogInterface.OnClickListener  {

	final PostOptionsClickListener owner;
	private final View view;

	PostOptionsDialogListener(PostOptionsClickListener owner, View view) {
		
		this.owner = owner;
		this.view = view;

	}
		
        @Override
        public final void onClick(DialogInterface dialog, int item) {
            if(item==0){
            	 // The view is the one tapped when the dialog opened, so its parent still locates
            	 // the row.
            	 final int position = owner.adapter.myList.getPositionForView((View) view.getParent());
            	
            	 
            	 new DeletePostTask(this, owner.adapter.activity, position, view).execute(owner.adapter.values.get(position).id+"");
  	         
            	 
            }else if(item==1){
            	dialog.dismiss();
            }
           
        }

	}
