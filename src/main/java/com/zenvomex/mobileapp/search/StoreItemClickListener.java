/*
 * Opens StoreActivity for a tapped store row, passing the row's url as the url extra.
 */
package com.zenvomex.mobileapp.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvomex.mobileapp.StoreActivity;

final class StoreItemClickListener implements AdapterView.OnItemClickListener
{
	final StoreSearchFragment fragment;
	
	StoreItemClickListener(StoreSearchFragment storeSearchFragment)
	{
		this.fragment = storeSearchFragment;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
	        final int position, long id)
	    {
			 // Any exception in this block is caught, and the tap then opens no screen.
			 try
			  {
				 Intent i = new Intent(this.fragment.getSherlockActivity(), StoreActivity.class);
					String url;
			        SearchResultItem item = (SearchResultItem) this.fragment.adapter.values.get(position);
			        url = item.url;
					// The url is passed on unchecked, so a null url still opens StoreActivity.
					i.putExtra("url", url);
					this.fragment.startActivity(i);
			  }
			    catch (Exception e1)
			    {
			    }
	    }
}
