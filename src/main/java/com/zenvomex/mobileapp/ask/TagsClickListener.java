/*
 * Runs the same question-length checks as the save button, without the tag check, and then lets
 * the host open tag selection with the trimmed question.
 */
package com.zenvomex.mobileapp.ask;

import android.view.View;
import android.widget.Toast;

final class TagsClickListener implements View.OnClickListener
{
	final AskQuestionFragment fragment;

	@Override
	public final void onClick(View arg0)
	{
		if (fragment.questionEdit.getText().toString().trim().length() <= 0)
			Toast.makeText(fragment.getSherlockActivity(), "Enter you question", Toast.LENGTH_LONG).show();
		else if (fragment.questionEdit.getText().toString().trim().length() < 15)
			Toast.makeText(fragment.getSherlockActivity(), "Question must be atleast 15 characters", Toast.LENGTH_LONG)
					.show();
		else if (fragment.questionEdit.getText().toString().trim().length() > 250)
			Toast.makeText(fragment.getSherlockActivity(), "Question must not be more than 250 characters",
					Toast.LENGTH_LONG).show();
		else
		{
			// Only the trimmed copy is passed on. questionEdit and
			// AskQuestionActivity.questionText are not changed here.
			fragment.tagsListener.onTagsClick(fragment.questionEdit.getText().toString().trim());
		}
	}

	TagsClickListener(AskQuestionFragment askq)
	{
		fragment = askq;
	}
}
