/*
 * Handles the tag delete dialog. Choosing its single item removes the tag at the clicked position
 * from the shared list, refreshes the list and rebuilds the comma-separated tag string.
 */
package com.zenvomex.mobileapp.ask;

import android.content.DialogInterface;

import java.util.ArrayList;

final class TagDeleteDialogListener implements DialogInterface.OnClickListener {

	private final int position;
	final TagItemClickListener itemListener;

	TagDeleteDialogListener(TagItemClickListener itemlistener, int position) {
		itemListener = itemlistener;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			// The position comes from the list view, whose adapter is backed by this same list, so
			// the indices match.
			AskQuestionActivity.tag_strings.remove(position);
			itemListener.fragment.tagsAdapter.notifyDataSetChanged();
			// creating a comma separated list of tags
			StringBuilder tagsListBuilder = new StringBuilder();

			for (String sTag : (ArrayList<String>) AskQuestionActivity.tag_strings) {
				tagsListBuilder.append(sTag + ",");
			}
			// An empty list leaves the builder empty and tagsAdded becomes ""; one tag "x" gives
			// "x," and then "x".
			if (tagsListBuilder.length() > 1) {
				AskQuestionActivity.tagsAdded = tagsListBuilder.substring(0,
						tagsListBuilder.length() - 1);
			} else {
				AskQuestionActivity.tagsAdded = "";
			}
		}

	}

}
