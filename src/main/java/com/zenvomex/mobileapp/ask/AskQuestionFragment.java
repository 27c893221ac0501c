/*
 * Shows the ask-a-question form and keeps its draft in static fields of AskQuestionActivity, so
 * the text outlives this fragment's views. onAttach takes the host activity as both the submit
 * listener and the tags listener. onViewCreated fills the location label, question and tags from
 * those statics and wires the tags field, save button and label to their click listeners. onResume
 * and onPause keep the statics and the screen in step when the user leaves the form and returns.
 */
package com.zenvomex.mobileapp.ask;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.zenvomex.mobileapp.R;

public final class AskQuestionFragment extends SherlockFragment
{
	/**
	 * These fields are package-visible because the click listeners read the inputs and call the
	 * host listeners through this fragment.
	 */
	TextView locationText;
	EditText questionEdit;
	EditText tagsEdit;
	SubmitListener submitListener;
	TagClickListener tagsListener;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.ask_question, container, false);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState)
	{

		super.onViewCreated(view, savedInstanceState);

		locationText = (TextView) view.findViewById(R.id.locationText_askQuestion);
		// A null or blank city shows the "Set Location" prompt instead. The label opens the
		// location dialog in either case.
		if (AskQuestionActivity.CurrentCity != null && AskQuestionActivity.CurrentCity.trim().length() > 0)
			locationText.setText(AskQuestionActivity.CurrentCity);
		else
			locationText.setText("Set Location");

		questionEdit = (EditText) view.findViewById(R.id.question_askQuestion);
		questionEdit.setText(AskQuestionActivity.questionText);

		tagsEdit = (EditText) view.findViewById(R.id.tags_askQuestion);
		tagsEdit.setText(AskQuestionActivity.tagsAdded);

		TextView saveButton = (TextView) view.findViewById(R.id.saveButton_askQuestion);
		// Each listener keeps this fragment and reads questionEdit and tagsEdit only when clicked,
		// so these fields must be assigned before any click.
		tagsEdit.setOnClickListener(new TagsClickListener(this));
		saveButton.setOnClickListener(new SubmitClickListener(this));
		locationText.setOnClickListener(new LocationClickListener(this));
	}

	@Override
	public final void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Both casts run at attach time. A host that lacks either interface fails here, before any
		// click.
		try
		{
			submitListener = (SubmitListener) activity;
			tagsListener = (TagClickListener) activity;
		}

		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + " must implement onProductNameSubmit");
		}
	}

	@Override
	public final void onResume()
	{
	
		super.onResume();
		// The fields are reloaded from the static fields on every resume. Tags set while away
		// appear, and the question typed on screen was copied back in onPause.
		questionEdit.setText(AskQuestionActivity.questionText);
		tagsEdit.setText(AskQuestionActivity.tagsAdded);
	}

	@Override
	public final void onPause()
	{
		// Not when the activity finishes, so a submitted question is not put back as the next draft.
		if (!getActivity().isFinishing())
			AskQuestionActivity.questionText = questionEdit.getText().toString();
		super.onPause();
	}

}
