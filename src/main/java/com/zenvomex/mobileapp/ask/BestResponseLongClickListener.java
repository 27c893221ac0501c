/*
 * Long-pressing the best-response mark on a response row shows a toast saying whether that
 * response is already the best one or can be marked as such. Nothing is changed.
 */
package com.zenvomex.mobileapp.ask;

import android.view.View;
import android.widget.Toast;

final class BestResponseLongClickListener implements View.OnLongClickListener {

	/**
	 * The outer class instance.
	 */
	final AskResponsesAdapter adapter;

	/**
	 * BestResponseLongClickListener.
	 * 
	 * @param responsesAdapter
	 *            Outer AskResponsesAdapter instance.
	 */
	BestResponseLongClickListener(final AskResponsesAdapter responsesAdapter) {
		this.adapter = responsesAdapter;
	}
	@Override
	public final boolean onLongClick(final View view) {
		// The mark's parent is the row. The values list is offset by one because list position 0
		// is the header, so position 3 reads values index 2.
		int position = adapter.myList.getPositionForView((View) view.getParent());
		final AskResponse item = (AskResponse) adapter.values.get(position-1);
		
		if (item.accepted == 1) {
			Toast.makeText(adapter.activity,"This is marked as the best response", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(adapter.activity,"Mark as the best response", Toast.LENGTH_LONG).show();
		}
		
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}
}
