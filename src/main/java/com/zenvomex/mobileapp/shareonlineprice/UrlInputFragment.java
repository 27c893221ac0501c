/*
 * Shows the URL step of the share flow: a URL field, the user's image, and back, browser and next
 * buttons, with the skip button hidden. The host activity is captured as a UrlSubmitListener on
 * attach. The next button and the keyboard done action both hand the text to it through their
 * listener classes, which read this fragment's urlInput and listener fields. Views are created in
 * onCreateView, and the next and editor listeners are attached in onViewCreated.
 */
package com.zenvomex.mobileapp.shareonlineprice;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockFragment;
import com.zenvomex.mobileapp.R;

public final class UrlInputFragment extends SherlockFragment {
	
	UrlSubmitListener listener;
	AutoCompleteTextView urlInput;

	@Override
	public final void onAttach(final Activity activity) {
		super.onAttach(activity);	
		
		try {
			// A host that does not implement UrlSubmitListener fails here, with a message naming
			// that host.
			listener = (UrlSubmitListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement UrlSubmitListener");
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public final View onCreateView(final LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shareonlineprice_urlinput, container, false);
		urlInput = (AutoCompleteTextView) view.findViewById(R.id.answer_shareOnlinePriceUrlInput);
		urlInput.setHint("URL");
		
		ImageButton previousButton = (ImageButton) view.findViewById(R.id.previousButton_shareOnlinePriceUrlInput);
		android.widget.Button goToBrowser = (android.widget.Button) view.findViewById(R.id.goToBrowser_shareOnlinePriceUrlInput);
		android.widget.Button skipButton = (android.widget.Button) view.findViewById(R.id.skipButton_shareOnlinePriceUrlInput);
		// With the skip button hidden, next and the keyboard done action are the only ways forward
		// from this step.
		skipButton.setVisibility(View.GONE);
		
		previousButton.setOnClickListener(new UrlBackClickListener(this));
		goToBrowser.setOnClickListener(new UrlGoToBrowserClickListener(this));
		
		ImageView userImage = (ImageView) view.findViewById(R.id.userImage_shareOnlinePriceUrlInput);
		userImage.setImageBitmap(ShareOnlinePriceActivity.userImageBitMap);
		
		return view;
	}
	
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		Button nextButton = (Button) view.findViewById(R.id.nextButton_shareOnlinePriceUrlInput);
		nextButton.setOnClickListener(new UrlNextClickListener(this));
		
		// This local variable shadows the field but looks up the same widget id, so the editor
		// listener and the next button read the same text.
		EditText urlInput = (EditText)getView().findViewById(R.id.answer_shareOnlinePriceUrlInput);
		urlInput.setOnEditorActionListener(new UrlEditorActionListener(this));
	}
}
