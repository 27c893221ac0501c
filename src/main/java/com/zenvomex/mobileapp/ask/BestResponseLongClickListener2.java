/*
 * Long-pressing the best-response icon explains it with a toast: a short notice when ans_accepted
 * is 1, otherwise a longer prompt to mark it. Returning true consumes the long press, so no click
 * follows it.
 */
package com.zenvomex.mobileapp.ask;

import android.view.View;
import android.widget.Toast;

final class BestResponseLongClickListener2 implements android.view.View.OnLongClickListener
{

	final ResponseActivity responseActivity;

	BestResponseLongClickListener2(ResponseActivity responseactivity)
	{
		super();
		responseActivity = responseactivity;
	}

	public final boolean onLongClick(View view)
	{
		if(responseActivity.ans_accepted == 1)
			Toast.makeText(responseActivity, "This is marked as the best response", Toast.LENGTH_SHORT).show();
		else
			Toast.makeText(responseActivity, "Mark as the best response", Toast.LENGTH_LONG).show();
		return true;
	}
}
