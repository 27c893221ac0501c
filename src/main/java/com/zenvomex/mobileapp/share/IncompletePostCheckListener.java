/*
 * Closes the incomplete-post dialog and, when its checkbox is ticked, saves "dont_show_dialog" as
 * true in incompletePostPref. Unlike ConfirmPostClickListener, it starts no login and no
 * submission.
 */
package com.zenvomex.mobileapp.share;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import com.zenvomex.mobileapp.R;

final class IncompletePostCheckListener implements View.OnClickListener
{
	final ShareSaleActivity activity;
	
	IncompletePostCheckListener(ShareSaleActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		activity.incompletePostDialog.dismiss();

		// The dialog's views stay reachable after dismiss, so the checkbox state is still readable
		// here.
		CheckBox checkBox = (CheckBox)activity.incompletePostDialog.findViewById(R.id.checkBox_incompletePostDialog);
		boolean checked = checkBox.isChecked();
		
		if (checked)
		{
			SharedPreferences.Editor editor = activity.incompletePostPref.edit();
			editor.putBoolean("dont_show_dialog", true);
			editor.apply();
		}
	}
}
