/*
 * Starts a store search as the user types in the store field. Each keystroke clears traderId, and
 * a search runs only once the text has at least 3 characters, replacing any search still running.
 */
package com.zenvomex.mobileapp.ask;

import android.text.Editable;
import android.text.TextWatcher;

final class StoreSearchTextWatcher2 implements TextWatcher 
{
	final AskPriceResponseActivity askActivity;
	
	StoreSearchTextWatcher2(AskPriceResponseActivity askActivity)
	{
		super();
		this.askActivity = askActivity;
	}

	@Override
	public final void afterTextChanged(Editable editable) 
	{
		
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,int after) 
	{	
		
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) 
	{
		// An insert of more than one character, such as StoreSelectListener setting a whole store
		// name, returns early, so a picked store keeps its traderId and does not trigger a new
		// search.
		if(count > 1) return ;
		// Typing drops the store picked before, as in the store response form.
		askActivity.traderId = 0;
		if(s.length() < 3) return;  
		if(askActivity.task != null)
		{			 
			// The older task is cancelled so that it does not overwrite newer suggestions.
			askActivity.task.cancel(true);
		}
		try
		{
			askActivity.task = new StoreSearchTask2(askActivity);	
			askActivity.task.execute(new String[]{s.toString()}); 
		}
		catch(Exception ex)
		{
			
		}
	}

	
}
