package com.zenvomex.mobileapp.ask;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Open next activity on clicking item
 *
 */
final class AskResponseClickListener implements AdapterView.OnItemClickListener {

    /**
     * Outer class instance
     */
    final AskActivity askActivity;

    /**
     * Initializes the outer class instance field.
     * 
     * @param activity
     *            The activity showing the responses.
     */
    AskResponseClickListener(AskActivity activity) {
        this.askActivity = activity;
    }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view,   int position, long id) 
  {
	  try {
		  
          Intent intent = null;
          // The header takes list position 0, so list position n maps to values index n - 1. A
          // header click gives -1, throws, and is swallowed, so nothing opens.
          position --; //because header position becomes first
          intent = new Intent(askActivity, ResponseActivity.class);
         	
          // ResponseActivity reads all three extras in onCreate.
          intent.putExtra("response_id", ((AskResponse) askActivity.askResponsesAdapter.values.get(position)).responseId);
          intent.putExtra("qsn_user_id", askActivity.qsn_userId);
          intent.putExtra("ask_id", askActivity.qsn_ask_id);
          askActivity.startActivity(intent);
          
  } catch (Exception e) {
  }
  }

}
