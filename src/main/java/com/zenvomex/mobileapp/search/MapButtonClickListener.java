/*
 * Opens SearchViewOnMapActivity with the fragment's markers, the last query and the type store.
 */
package com.zenvomex.mobileapp.search;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.maps.SearchViewOnMapActivity;

final class MapButtonClickListener implements View.OnClickListener
{
	final StoreSearchFragment fragment;
	
	MapButtonClickListener(StoreSearchFragment storeSearchFragment)
	{
		this.fragment = storeSearchFragment;
	}
	
	@Override
	public final void onClick(View v) {
		// Entry 0 is the user marker added in onCreateView, so more than one entry means at least
		// one store marker exists; otherwise the tap does nothing.
		if (this.fragment.mapLocations.size() > 1) {
            Intent i = new Intent(this.fragment.getSherlockActivity(), SearchViewOnMapActivity.class);
            i.putParcelableArrayListExtra("locations", this.fragment.mapLocations);
            // queryUrl holds the last query built by StoreSearchTask.
            i.putExtra("search_query", this.fragment.queryUrl);
            i.putExtra("type", "store");
            this.fragment.startActivity(i);
        }
	}
}
