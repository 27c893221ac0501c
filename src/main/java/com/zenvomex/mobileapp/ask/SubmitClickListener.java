/*
 * Validates the question form when save is tapped and passes the valid draft on to the host.
 */
package com.zenvomex.mobileapp.ask;

import android.view.View;
import android.widget.Toast;

final class SubmitClickListener implements View.OnClickListener
{
	final AskQuestionFragment fragment;

	@Override
	public final void onClick(View arg0)
	{
		// The checks run in order on the trimmed question: empty, under 15 characters, over 250,
		// then empty tags. The first check that fails shows its toast and stops. For example, 14
		// letters with two spaces around them fill 16 characters but are refused.
		if (fragment.questionEdit.getText().toString().trim().length() <= 0)
			Toast.makeText(fragment.getSherlockActivity(), "Enter you question", Toast.LENGTH_LONG).show();
		else if (fragment.questionEdit.getText().toString().trim().length() < 15)
			Toast.makeText(fragment.getSherlockActivity(), "Question must be atleast 15 characters", Toast.LENGTH_LONG)
					.show();
		else if (fragment.questionEdit.getText().toString().trim().length() > 250)
			Toast.makeText(fragment.getSherlockActivity(), "Question must not be more than 250 characters",
					Toast.LENGTH_LONG).show();
		else if (fragment.tagsEdit.getText().toString().trim().length() <= 0)
			Toast.makeText(fragment.getSherlockActivity(), "Add atleast 1 tag to your question", Toast.LENGTH_LONG)
					.show();
		else
		{
			// The actual submission is left to the host activity, which sends the static copy.
			AskQuestionActivity.questionText = fragment.questionEdit.getText().toString().trim();
			// submitListener is the host activity that was cast in onAttach.
			fragment.submitListener.onSubmit();
		}
	}

	SubmitClickListener(AskQuestionFragment askq)
	{
		fragment = askq;
	}
}
