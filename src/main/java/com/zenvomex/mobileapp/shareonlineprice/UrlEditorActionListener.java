/*
 * Submits the URL when the keyboard's done action is pressed. It hides the keyboard, then passes
 * non-blank text to the fragment's UrlSubmitListener or shows a toast asking for a URL.
 */
package com.zenvomex.mobileapp.shareonlineprice;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

final class UrlEditorActionListener implements TextView.OnEditorActionListener{
	final UrlInputFragment fragment;
	
	UrlEditorActionListener(UrlInputFragment paramUrlInputFragment) {
		fragment = paramUrlInputFragment;
	}
	
	 public final boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent)
	  {
	    // Only the done action is consumed; returning false for other actions leaves them to the
	    // field's default handling.
	    Boolean actionDone = false;
	    
	    
	    if (paramInt == EditorInfo.IME_ACTION_DONE)
	    {
	    	actionDone = true;
	    	InputMethodManager imm = (InputMethodManager) fragment.getActivity().getApplicationContext().getSystemService("input_method");
	    	
	    	fragment.urlInput.clearFocus();
	    	imm.hideSoftInputFromWindow(fragment.urlInput.getWindowToken(), 0);
	    	
			String input = fragment.urlInput.getText().toString();
			
			// Whitespace-only input, such as three spaces, counts as empty; non-blank input is
			// passed on untrimmed.
			if(input.trim().length() <= 0){
				Toast.makeText(fragment.getSherlockActivity(), "Enter the URL of the product",Toast.LENGTH_LONG).show();
			}else{
				fragment.listener.onUrlSubmit(input);
			}
		}
	    
	    return actionDone;
	 }
}
