/*
 * Shows the comment step of the share flow. The screen has a question naming the product held in
 * slot 0 of the activity's shared data array, a free-text field, the user's image, and back, next
 * and skip buttons. The host activity is captured as a CommentSubmitListener on attach. The click
 * and editor-action listener classes wired up here each receive this fragment, so they can reach
 * that listener and the commentInput field. Views are built in onCreateView and the next, skip and
 * editor listeners are attached in onViewCreated, so both fields are set before any of them can
 * fire.
 */
package com.zenvomex.mobileapp.shareonlineprice;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.zenvomex.mobileapp.R;

public final class CommentInputFragment extends SherlockFragment{
	 
	AutoCompleteTextView commentInput;
	CommentSubmitListener listener;
	
	@Override
	public final void onAttach(final Activity activity)
	{
		super.onAttach(activity);

		try
		{
			// If the host activity does not implement the callback, the cast fails at once and is
			// rethrown as a ClassCastException with a readable message.
			this.listener = ((CommentSubmitListener)activity);
		}catch (ClassCastException localClassCastException){
			throw new ClassCastException(activity.toString() + " must implement commentSubmitListener");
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
		View view = inflater.inflate(R.layout.shareonlineprice_textinput, container, false);
		
		TextView question = (TextView) view.findViewById(R.id.question_shareOnlinePriceTextInput);
		
		TextView hint = (TextView) view.findViewById(R.id.hint_shareOnlinePriceTextInput);
		// The hint line is hidden on this step; the field's own hint text is shown instead.
		hint.setVisibility(View.GONE);
		
		commentInput = (AutoCompleteTextView) view.findViewById(R.id.answer_shareOnlinePriceTextInput);
		commentInput.setInputType(InputType.TYPE_CLASS_TEXT);
		// Reads the product name saved by onProductNameSubmit; if that slot is still null, string
		// concatenation makes the question end in the word null.
		question.setText("What do you like about "+ ShareOnlinePriceActivity.shareOnlinePriceData[0]);
		commentInput.setHint("Comment");
		
		ImageButton previousButton = (ImageButton) view.findViewById(R.id.previousButton_shareOnlinePriceTextInput);
		previousButton.setOnClickListener(new CommentBackClickListener(this));

		ImageView userImage = (ImageView) view.findViewById(R.id.userImage_shareOnlinePriceTextInput);
		// This bitmap is a static that UserImageLoadTask sets in the background before it adds the
		// first step, so it is in place by the time this later step is built.
		userImage.setImageBitmap(ShareOnlinePriceActivity.userImageBitMap);

		return view;
	}
	
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		Button nextButton = (Button) view.findViewById(R.id.nextButton_shareOnlinePriceTextInput);
		Button skipButton = (Button) view.findViewById(R.id.skipButton_shareOnlinePriceTextInput);
		nextButton.setOnClickListener(new CommentClickListener(this));
		
		EditText answerInput = (EditText)getView().findViewById(R.id.answer_shareOnlinePriceTextInput);
		answerInput.setOnEditorActionListener(new CommentEditorActionListener(this));
		
		skipButton.setOnClickListener(new SkipCommentClickListener(this));
	}
}
