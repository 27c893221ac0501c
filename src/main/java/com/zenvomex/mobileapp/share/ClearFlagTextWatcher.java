/*
 * Clears the activity's fromAutoCompletes flag on each edit that inserts at most one character,
 * such as typing or deleting, and starts no search.
 */
package com.zenvomex.mobileapp.share;

import android.text.Editable;
import android.text.TextWatcher;

	final class ClearFlagTextWatcher implements TextWatcher{
		
		final ShareStoreActivity activity;
		
		ClearFlagTextWatcher(ShareStoreActivity activity){
			this.activity = activity;
		}
		
	    @Override
	    public final void beforeTextChanged(CharSequence s, int start, int count, int after){}

	    @Override
	    public final void onTextChanged(CharSequence s, int start, int before, int count)
	    {
	        // Multi-character inserts leave the flag unchanged, for example a paste of "Main St",
	        // which has count 7.
	        if(count <= 1)
	        {
	            activity.fromAutoCompletes = false;
	        }
	    } 

	    @Override
	    public final void afterTextChanged(Editable s){}
}
