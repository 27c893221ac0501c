/*
 * Handles a feed row's respond button by showing a choice list titled Respond with. Items with a
 * nonzero pid offer Price, Store and Just a comment, handled by ResponseTypeDialogListener. Other
 * items offer only Store and Just a comment, handled by StoreOrCommentDialogListener, so the same
 * index means different choices in the two listeners.
 */
package com.zenvomex.mobileapp.adapters;

import android.app.AlertDialog;
import android.view.View;

import com.zenvomex.mobileapp.FeedItem;

final class RespondClickListener implements View.OnClickListener
{
	final FeedAdapter adapter;

	RespondClickListener(final FeedAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public final void onClick(final View v)
	{
		final int position = adapter.myList.getPositionForView((View) v.getParent());
		// List position p reads values[p-1].
		final FeedItem item = adapter.values.get(position-1);

		if(item.pid != 0)
		{
			final CharSequence[] options = new CharSequence[3];
			options[0] = "Price";
			options[1] = "Store";
			options[2] = "Just a comment";

			AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
			builder.setTitle("Respond with");
			builder.setItems(options, new ResponseTypeDialogListener(RespondClickListener.this, item));
			AlertDialog alert = builder.create();
			alert.show();
		}
		else
		{
			final CharSequence[] options = new CharSequence[2];
			options[0] = "Store";
			options[1] = "Just a comment";

			AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
			builder.setTitle("Respond with");
			builder.setItems(options, new StoreOrCommentDialogListener(RespondClickListener.this, item));
			AlertDialog alert = builder.create();
			alert.show();
		}
	}
}
