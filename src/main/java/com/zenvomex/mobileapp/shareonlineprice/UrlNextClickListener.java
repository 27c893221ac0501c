/*
 * Handles the next button on the URL step the same way as the keyboard done action: it hides the
 * keyboard, then submits non-blank text or shows a toast.
 */
package com.zenvomex.mobileapp.shareonlineprice;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

final class UrlNextClickListener implements View.OnClickListener{
	final UrlInputFragment fragment;
	
	UrlNextClickListener(UrlInputFragment paramUrlInputFragment){
		fragment = paramUrlInputFragment;
	}
	
	
	
	@Override
	public final void onClick(View paramView)
	{
		InputMethodManager imm = (InputMethodManager) fragment.getActivity().getApplicationContext().getSystemService("input_method");
		
		fragment.urlInput.clearFocus();
		imm.hideSoftInputFromWindow(fragment.urlInput.getWindowToken(), 0);
		String input = fragment.urlInput.getText().toString();
		
		// Blank or whitespace-only text stops here with a toast, so onUrlSubmit never receives an
		// empty URL from this button.
		if(input.trim().length() <= 0){
			Toast.makeText(fragment.getSherlockActivity(), "Enter the URL of the product",Toast.LENGTH_LONG).show();
		}else{
			fragment.listener.onUrlSubmit(input);
		}
	}
}
