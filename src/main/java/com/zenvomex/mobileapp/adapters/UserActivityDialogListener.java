/*
 * Acts on the user activity options dialog. Delete starts a ConfirmResponseTask for the tapped
 * entry only when it is deletable and its action id is not 22; Cancel dismisses the dialog.
 */
package com.zenvomex.mobileapp.adapters;

import android.content.DialogInterface;
import android.view.View;

final class  UserActivityDialogListener implements DialogInterface.OnClickListener  {

	final UserActivityOptionsClickListener owner;
	private final View view;

	UserActivityDialogListener(UserActivityOptionsClickListener owner, View view) {
		
		this.owner = owner;
		this.view = view;

	}
		
        @Override
        public final void onClick(DialogInterface dialog, int item) {
            if(item==0){
            	 final int position = owner.adapter.myList.getPositionForView((View) view.getParent());
            	
            	 
            	 // entries of type 22 are not deleted from here
            	 if(owner.adapter.values.get(position).actionId!=22 && owner.adapter.values.get(position).deletable==1){
		        	 
		        	  // Clearing deletable first means another Delete on the same row is ignored
		        	  // once the request has started.
		        	  owner.adapter.values.get(position).deletable=0;
		        	  // Passes the entry id, the action id and a literal 1 as the three task
		        	  // arguments.
		        	  new ConfirmResponseTask(this,owner.adapter.activity,position,view).execute(owner.adapter.values.get(position).entryId+"", owner.adapter.values.get(position).actionId+"","1");
		  	         
            	 }
            	 
            }else if(item==1){
            	dialog.dismiss();
            }
           
        }

	}
