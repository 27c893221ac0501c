/*
 * Starts a store search as the user types in the store field.
 */
package com.zenvomex.mobileapp.ask;

import android.text.Editable;
import android.text.TextWatcher;

final class StoreSearchTextWatcher implements TextWatcher {
	final AskStoreResponseActivity activity;
	
	StoreSearchTextWatcher(AskStoreResponseActivity a){
		activity = a;
	}
	
	@Override
	public final void afterTextChanged(Editable s) {
	}
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,int after) {
	}
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// count is the number of characters just inserted. Typing or deleting one character passes
		// this check, but a paste or the setText of a longer name does not. Such an edit drops the
		// chosen traderId; from three characters on, the previous search is cancelled and a new
		// one starts.
		if(count <= 1){
			activity.traderId = 0;
			if(s.length() >= 3){
				if (activity.task != null) {
					activity.task.cancel(true);
	            }
	            try{
	            	activity.task = new StoreSearchTask(activity, (byte) 0);
					activity.task.execute(new String[]{s.toString()});
				}
				catch(Exception e){ }
			}
		}
	}
}
