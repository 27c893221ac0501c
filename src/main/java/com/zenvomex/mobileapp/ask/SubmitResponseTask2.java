package com.zenvomex.mobileapp.ask;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

/**
 * Posts a comment for ask_id to /askresponse/submitResponse while a progress dialog is shown.
 */
final class SubmitResponseTask2 extends AsyncTask 
{
	private ProgressDialog progressDialog;
	final AskCommentResponseActivity activity;
   
	SubmitResponseTask2(AskCommentResponseActivity activity)
	{
		super();
		this.activity = activity;
		progressDialog = new ProgressDialog(activity);
	}

   @Override
   protected final void onPreExecute()
   {	
   	progressDialog.setMessage("Saving...");
   	progressDialog.show();
   }
   
   @Override
   protected final Object doInBackground(Object... args0)
   {
	   String[] submittedContent = (String[])args0;
	   
	   // type and entry_id are always sent as 0 from this task.
	   String[][] param = new String[4][2];
	   param[0][0] = "ask_ref";
	   param[0][1] = activity.ask_id + ""; 
	   param[1][0] = "response_text";
	   param[1][1] = submittedContent[0] + "";
	   param[2][0] = "type";
	   param[2][1] = 0 + "";
	   param[3][0] = "entry_id";
	   param[3][1] = 0 + "";
	   
	  String responseBody = HttpHelper.postMultipart("/askresponse/submitResponse", param,activity);
	  
	  if(responseBody == null)
	   return null;
	  // Only a reply whose status is "success" counts as saved; any other reply gives the message
	  // that the toast shows.
	  return HttpHelper.replyStatus(responseBody);
   }
   
   @Override
   protected final void onProgressUpdate(Object... args0) 
   {
   }
   
   @Override
   protected final void onPostExecute(Object result) 
   {
   	if(progressDialog != null)
   	{
   		if(progressDialog.isShowing())
   		{
   		 progressDialog.dismiss();
   		}
   	}
   	
   	String responseBody = (String) result;
   	// Only "success" clears the field and finishes the screen. Any other result is shown as a
   	// toast, and it and a null result leave the screen open with the text.
   	if(responseBody != null && !responseBody.equals("success"))
   	{
   		Toast.makeText(activity, responseBody, Toast.LENGTH_LONG).show();
   	}
   	else if(responseBody != null)
   	{
   			activity.commentET.setText("");
   			// When not started from AskActivity, the question is opened first so the user lands on
   			// it after finishing.
   			if(!activity.fromAskActivity)
   			{
   			 Intent intent = new Intent(activity,AskActivity.class);
   		     intent.putExtra("ask_id", activity.ask_id);
   		     activity.startActivity(intent);
   			} 
			activity.finish();
   	}
   }
}
