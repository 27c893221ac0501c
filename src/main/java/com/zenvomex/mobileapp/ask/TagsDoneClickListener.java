/*
 * On the done action, hides the keyboard and hands the shared tags to the host activity as one
 * comma-separated string. When the list is empty it asks for at least one tag instead.
 */
package com.zenvomex.mobileapp.ask;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.ArrayList;

final class TagsDoneClickListener implements View.OnClickListener {

	final TagsListFragment fragment;

	TagsDoneClickListener(TagsListFragment tagsListFragment) {
		fragment = tagsListFragment;
	}

	@Override
	public final void onClick(View v) {
		// hiding keyboard
		InputMethodManager imm = (InputMethodManager) fragment.getActivity()
				.getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		fragment.tagsEditText.clearFocus();
		imm.hideSoftInputFromWindow(fragment.tagsEditText.getWindowToken(), 0);

		if (AskQuestionActivity.tag_strings.size() > 0) {
			// creating a comma separated list of tags
			StringBuilder tagsListBuilder = new StringBuilder();

			for (String sTag : (ArrayList<String>) AskQuestionActivity.tag_strings) {
				tagsListBuilder.append(sTag + ",");
			}

			// The list is non-empty here, so this drops only the trailing comma, e.g. ["b","a"]
			// gives "b,a". Unlike the add and delete listeners, this does not write tagsAdded.
			String tagList = tagsListBuilder.substring(0,
					tagsListBuilder.length() - 1);

			// Send the tag list back to the host activity
			fragment.submitListener.onTagsListSubmit(tagList);
		} else {
			Toast.makeText(fragment.getSherlockActivity(),
					"Add atleast 1 brand or product as tag", Toast.LENGTH_LONG)
					.show();
		}
	}

}
