/*
 * Opens UsersListActivity with a response's votersUrl, but only when that response has at least
 * one vote.
 */
package com.zenvomex.mobileapp.ask;

import android.content.Intent;
import android.view.View;

import com.zenvomex.mobileapp.UsersListActivity;

final class ShowVotersClickListener implements View.OnClickListener {
	final AskResponsesAdapter adapter;
	
	ShowVotersClickListener(AskResponsesAdapter a){
		adapter = a;
	}
	
	@Override
    public final void onClick(View v){
		// As with voting, the list position is one more than the index in values.
		int pos = adapter.myList.getPositionForView((View)v.getParent());
		if(((AskResponse)adapter.values.get(pos-1)).voteCount > 0)
        {
			final Intent i = new Intent(adapter.activity, UsersListActivity.class);
            i.putExtra("url", ((AskResponse)adapter.values.get(pos-1)).votersUrl);
            adapter.activity.startActivity(i);
        }
	}
}
