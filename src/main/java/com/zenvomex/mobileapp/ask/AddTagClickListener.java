/*
 * Adds the trimmed, lower-cased text of the fragment's tag field to the shared tag list, up to
 * five tags, and rewrites the shared comma-separated tag string to match.
 */
package com.zenvomex.mobileapp.ask;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

final class AddTagClickListener implements View.OnClickListener {

	final TagsListFragment fragment;

	AddTagClickListener(TagsListFragment tagsListFragment) {
		fragment = tagsListFragment;
	}

	@Override
	public final void onClick(View v) {
		// adding only tags which are not in list
		String tag = fragment.tagsEditText.getText().toString().trim()
				.toLowerCase(Locale.ENGLISH);
		// The cap is checked before the text, so at five tags even an empty entry shows the toast.
		if (AskQuestionActivity.tag_strings.size() < 5) {
			if ((tag.length() > 0)
					&& !AskQuestionActivity.tag_strings.contains(tag)) {
				// Index 0 puts the newest tag first, so adding "b" to ["a"] gives ["b","a"] and
				// tagsAdded "b,a".
				AskQuestionActivity.tag_strings.add(0, tag);
				fragment.tagsEditText.setText("");
				fragment.tagsAdapter.notifyDataSetChanged();
				// creating a comma separated list of tags
				StringBuilder tagsListBuilder = new StringBuilder();

				for (String sTag : (ArrayList<String>) AskQuestionActivity.tag_strings) {
					tagsListBuilder.append(sTag + ",");
				}
				// The list is non-empty here, so dropping the last character removes only the
				// trailing comma.
				AskQuestionActivity.tagsAdded = tagsListBuilder
						.substring(0, tagsListBuilder.length() - 1);
			}
		} else {
			Toast.makeText(fragment.getSherlockActivity(),
					"You can add a maximum of 5 tags", Toast.LENGTH_LONG)
					.show();
		}
	}

}
