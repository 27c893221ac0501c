/*
 * Opens AskActivity for a tapped row of AskSearchFragment's list, passing that row's askId as the
 * integer extra ask_id.
 */
package com.zenvomex.mobileapp.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvomex.mobileapp.ask.AskActivity;

final class AskItemClickListener implements AdapterView.OnItemClickListener
{
	final AskSearchFragment fragment;
	
	AskItemClickListener(AskSearchFragment priceSearchFragment)
	{
		this.fragment = priceSearchFragment;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
	        final int position, long id)
	    {
			 try
			  {
				 	Intent i = new Intent(this.fragment.getSherlockActivity(), AskActivity.class);
				 	String url = null;
					SearchResultItem item = (SearchResultItem) this.fragment.adapter.values.get(position);
					url = item.askId;
					// askId is a String, so parseInt turns it into the int extra; a non-numeric
					// id, or any other exception in this block, is caught and the tap opens
					// nothing.
					i.putExtra("ask_id", Integer.parseInt(url));
					this.fragment.startActivity(i);
			  }
			    catch (Exception e1)
			    {
			    }
	    }
}
