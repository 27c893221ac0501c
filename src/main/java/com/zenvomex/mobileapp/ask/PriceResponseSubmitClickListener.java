/*
 * Reads and validates the price response form, then submits it. The four trimmed field values are
 * stored on the activity before any check, so SubmitPriceTask reads them from there. Checks run in
 * a fixed order and stop at the first failure with a toast, currency first. A user id of 0 opens
 * the login dialog instead of submitting.
 */
package com.zenvomex.mobileapp.ask;

import android.view.View;
import android.widget.Toast;

import com.zenvomex.mobileapp.QuickIWantActivity;

final class PriceResponseSubmitClickListener implements View.OnClickListener 
{
	final AskPriceResponseActivity askActivity;
	
	PriceResponseSubmitClickListener(AskPriceResponseActivity askActivity)
	{
		super();
		this.askActivity = askActivity;
	}

	@Override
	public final void onClick(View view) 
	{   
		askActivity.price = askActivity.priceET.getText().toString().trim();
		askActivity.currency = askActivity.currencyET.getText().toString().trim();
		askActivity.store = askActivity.storeET.getText().toString().trim();
		askActivity.address = askActivity.addressET.getText().toString().trim();
		
		// *** Validate all fields and prompt ***
		if(askActivity.currency.equals(""))
		{
			Toast.makeText(askActivity, "Enter the currency code", Toast.LENGTH_LONG).show();
		}
		else if(QuickIWantActivity.indexOfIgnoreCase(askActivity.uniqueCurrencies,askActivity.currency) == -1)
		{
			// The code must be found in the activity's uniqueCurrencies by indexOfIgnoreCase, so
			// "usd" and "USD" are treated the same.
			Toast.makeText(askActivity,"Enter a valid currency code",Toast.LENGTH_LONG).show();
		}
		else
		{
			if(askActivity.price.length() <= 0)
	    	{
	    		Toast.makeText(askActivity, "Enter the Price of the product", Toast.LENGTH_LONG).show();
	    	}
	    	else if(!isPositivePrice(askActivity.price))
	    	{
	    		// Rejects "0", "-5" and "abc" before the length check runs.
	    		Toast.makeText(askActivity, "Price must be greater than 0", Toast.LENGTH_LONG).show();
	    	}
	    	else if(askActivity.price.length() > 12)
	    	{
	    		// Counts every character, including a decimal point: "1234567890.5" has 12 and
	    		// passes, while "12345678901.5" has 13 and fails.
	    		Toast.makeText(askActivity, "Price cannot be more than 12 digits", Toast.LENGTH_LONG).show();
	    	}
	    	else if(askActivity.store.length() <= 0)
	    	{
	    		Toast.makeText(askActivity, "Enter the Store name", Toast.LENGTH_LONG).show();
	    	}
	    	else if(askActivity.store.length() > 100)
	    	{
	    		Toast.makeText(askActivity, "Store name must not exceed 100 characters", Toast.LENGTH_LONG).show();
	    	}
	    	else if(askActivity.address.length() <= 0)
	    	{
	    		Toast.makeText(askActivity, "Enter the address", Toast.LENGTH_LONG).show();
	    	}
	    	else if(askActivity.address.length() > 150)
	    	{
	    		Toast.makeText(askActivity, "Address must not exceed 150 characters", Toast.LENGTH_LONG).show();
	    	}
	    	else
	    	{
	    		if(askActivity.currentUserId == 0)
	    		{
	    			askActivity.getLoginDialog();
	    		}
	    		else
	    		{
	    			// The argument is just an empty string; the form values reach the task through
	    			// the activity fields set above.
	    			new SubmitPriceTask(askActivity).execute(new String[]{""});
	    		}
	    	}
		}
	}

	/**
	 * Float.valueOf parses the text; "0.5" gives true, "0" gives false, and "abc" throws
	 * NumberFormatException, which gives false.
	 */
	private static boolean isPositivePrice(String price)
	{
		try
		{
			return Float.valueOf(price) > 0;
		}
		catch(NumberFormatException e)
		{
			return false;
		}
	}
}
