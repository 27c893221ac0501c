package com.zenvomex.mobileapp.ask;

import android.view.View;

/**
 * Used when user clicks on the best response mark
 */
final class BestResponseClickListener implements View.OnClickListener {
	/**
	 * The outer class instance.
	 */
	final AskResponsesAdapter adapter;
	/**
	 * BestResponseClickListener.
	 * 
	 * @param responsesAdapter
	 *            Outer AskResponsesAdapter instance.
	 */
	BestResponseClickListener(final AskResponsesAdapter responsesAdapter) {
		this.adapter = responsesAdapter;
	}

	@Override
	public final void onClick(final View view) {
		//check if current user is same as question user
		if (adapter.qsn_user_id == adapter.currentUserId) {
			
			int position = adapter.myList.getPositionForView((View) view.getParent());
			// Subtract one because the list header takes position 0.
			final AskResponse item = (AskResponse) adapter.values.get(position-1);
			
			if (item.accepted == 1) { //unaccept the response
				// -1 marks the item as pending while the task runs. Both branches set it, and the
				// redraw below shows that state.
				item.accepted = -1;
				new UnacceptResponseTask(adapter, (byte) 0).execute(new String[]{adapter.ask_id+"", item.responseId+""});
			} else { //accept the response
				item.accepted = -1;
				new AcceptResponseTask(adapter, (byte) 0).execute(new String[]{(position-1)+"", adapter.ask_id+"", item.responseId+""});
			}
			adapter.notifyDataSetChanged();
		}
	}
}
