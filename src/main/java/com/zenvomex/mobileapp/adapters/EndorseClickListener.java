/*
 * Handles the endorse toggle of an EndorseAdapter row. State 0 starts an endorse request and state
 * 1 starts an undo. The row is set to -1 first, so taps are ignored until a successful reply sets
 * it to 1 or 0.
 */
package com.zenvomex.mobileapp.adapters;

import android.view.View;

import com.zenvomex.mobileapp.SearchItem;

final class EndorseClickListener implements View.OnClickListener
{
	final EndorseAdapter adapter;

	EndorseClickListener(final EndorseAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public final void onClick(final View v)
	{
		int position;
		position = adapter.myList.getPositionForView((View) v.getParent());
		// Any exception here, such as an invalid position, is swallowed and the click does
		// nothing.
		try
		{
			if(adapter.values.get(position).endorseState == 0)
			{
				// Add the endorsement
				adapter.values.get(position).endorseState = -1;
				// The task gets the item id and the row position as strings; the position is used
				// again when the reply arrives, to update the same row.
				new EndorseTask(adapter).execute(new String[]{String.valueOf(adapter.values.get(position).id), String.valueOf(position)});
			}
			else
			{
				if(adapter.values.get(position).endorseState == 1)
				{
					// Remove the endorsement
					adapter.values.get(position).endorseState = -1;
					new UndoEndorseTask(adapter).execute(new String[]{String.valueOf(adapter.values.get(position).id), String.valueOf(position)});
				}
			}
		}
		catch(Exception ex)
		{
		}
	}
}
