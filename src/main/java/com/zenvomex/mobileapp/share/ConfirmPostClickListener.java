/*
 * Handles the confirm button of the incomplete-post dialog. It closes the dialog and saves the
 * opt-out flag when its checkbox is ticked. A logged-out user, whose currentUserId is 0, is then
 * asked to log in; otherwise IncompleteSaleSubmitTask starts.
 */
package com.zenvomex.mobileapp.share;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import com.zenvomex.mobileapp.R;

final class ConfirmPostClickListener implements View.OnClickListener 
{
	final ShareSaleActivity activity;
	
	ConfirmPostClickListener(ShareSaleActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v)
	{
		activity.incompletePostDialog.dismiss();

		// The checkbox is read through the dialog after dismiss, because dismissing a dialog hides
		// it without discarding its views.
		CheckBox checkBox = (CheckBox)activity.incompletePostDialog.findViewById(R.id.checkBox_incompletePostDialog);
		boolean checked = checkBox.isChecked();
		
		if (checked)
		{
			// The flag is only ever written as true here, so leaving the box unticked never clears
			// an earlier opt-out.
			SharedPreferences.Editor editor = activity.incompletePostPref.edit();
			editor.putBoolean("dont_show_dialog", true);
			editor.apply();
		}
		
		if (activity.currentUserId == 0) //if the user is not logged-in, create the login dialog
		{
			activity.getLoginDialog();
		}
		else
		{
			new IncompleteSaleSubmitTask(activity, (byte) 0).execute(new String[]{""});
		}
		
	}
}
