/*
 * Reacts to edits in the store address field on the share screen. Each edit that inserts at most
 * one character clears the activity's fromAutoCompletes flag. Once the text reaches three
 * characters, it replaces any running search task with a new StoreSearchTask2 given the share
 * coordinates and the text.
 */
package com.zenvomex.mobileapp.share;

import android.text.Editable;
import android.text.TextWatcher;

	final class AddressTextWatcher implements TextWatcher{
		final ShareStoreActivity activity;
		
		AddressTextWatcher(ShareStoreActivity activity){
			this.activity = activity;
		}
		
	    @Override
	    public final void beforeTextChanged(CharSequence s, int start, int count, int after){}

	    @Override
	    public final void onTextChanged(CharSequence s, int start, int before, int count)
	    {
	        // count is the number of new characters, so typing gives 1 and deleting gives 0. For
	        // example, typing the third letter of "caf" starts a search, "ca" does nothing,
	        // clearing the field cancels the pending task, and a multi-character insert is
	        // ignored.
	        if(count <= 1)
	        {
	        	activity.fromAutoCompletes = false;
	            if(s.length() >= 3)
	            {
	                if(activity.task != null)
	                {
	                	activity.task.cancel(true);
	                }
	                try{
	                	activity.task = new StoreSearchTask2(activity, (byte) 0);
	        	    	activity.task.execute(new String[] {
	        	                new StringBuilder(String.valueOf(activity.shareLat)).toString(), new StringBuilder(String.valueOf(activity.shareLng)).toString(), s.toString()
	        	            });
	                }catch(Exception exception){}
	                
	            } else
	            if(s.length() == 0 && activity.task != null)
	            {
	                activity.task.cancel(true);
	            }
	        }
	    } 

	    @Override
	    public final void afterTextChanged(Editable s){}


	
}
