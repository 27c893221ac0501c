/*
 * Opens AskActivity for the tapped ask, passing that ask's id as "ask_id".
 */
package com.zenvomex.mobileapp.ask;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class MyAsksItemClickListener implements AdapterView.OnItemClickListener {
	final MyAsksActivity activity;
	
	MyAsksItemClickListener(MyAsksActivity a){
		activity = a;
	}
	
	@Override
	public final void onItemClick(AdapterView arg0, View arg1, int arg2,long arg3) {
		// The position indexes askAdapter.values directly. Any failure, such as an index out of
		// range, is swallowed and the tap does nothing.
		try{
            final Intent i = new Intent(activity, AskActivity.class);
            i.putExtra("ask_id", ((AskItem)activity.askAdapter.values.get(arg2)).id);
            activity.startActivity(i);
		}
		catch(Exception e){
		}
	}
}
