/*
 * Posts the drafted question from AskQuestionActivity's static fields to /ask/mobileAskSubmit on a
 * background thread, behind a progress dialog. submitQuestion turns the reply into "success", null
 * or a message for the user, and on success it stores the new ask_id on the activity.
 * onPostExecute then acts on that result.
 */
package com.zenvomex.mobileapp.ask;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import org.json.JSONObject;

import com.zenvomex.mobileapp.network.HttpHelper;

final class SubmitQuestionTask extends AsyncTask
{
	final AskQuestionActivity activity;
	private ProgressDialog progressDialog;

	@Override
	protected final Object doInBackground(Object... arg0)
	{
		return submitQuestion();
	}

	@Override
	protected final void onPostExecute(Object obj)
	{
		// Only "success" clears the draft and opens AskActivity for the new ask_id. Any other
		// result is a message shown as a toast, and the draft is kept.
		String output = (String) obj;
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();

		if (output != null && !output.equals("success"))
		{
			Toast.makeText(activity, output, Toast.LENGTH_LONG).show();
		} else if (output != null)
		{
			try
			{
				AskQuestionActivity.questionText = "";
				AskQuestionActivity.tagsAdded = "";
				AskQuestionActivity.tag_strings.clear();
				Intent i = new Intent(activity, AskActivity.class);
				i.putExtra("ask_id", activity.ask_id);
				activity.startActivity(i);
				activity.finish();
			}

			catch (Exception e)
			{
			}
		}
	}

	@Override
	protected final void onProgressUpdate(Object... arg0)
	{
	}

	SubmitQuestionTask(AskQuestionActivity activity)
	{
		super();
		this.activity = activity;
		progressDialog = new ProgressDialog(activity);
	}

	/**
	 * The flag is not used. This constructor behaves like the one-argument form.
	 */
	SubmitQuestionTask(AskQuestionActivity activity, byte flag)
	{
		this(activity);
	}

	private String submitQuestion()
	{

		// product_id is always "0" for a question. The coordinates are appended to "" so they are
		// sent as text.
		String nvPairs[][] = { { "tags", AskQuestionActivity.tagsAdded }, { "product_id", "0" },
				{ "qsn_text", AskQuestionActivity.questionText }, { "lat", AskQuestionActivity.MyLat + "" },
				{ "lng", AskQuestionActivity.MyLng + "" }, { "city", AskQuestionActivity.CurrentCity + "" } };

		String response = null;
		String destination = "/ask/mobileAskSubmit";
		JSONObject responseJson = null;

		response = HttpHelper.postMultipart(destination, nvPairs, activity);
		// A null reply returns null, and onPostExecute then shows no message and keeps the draft.
		if (response == null)
			return null;
		// The literal reply "ioexception" is turned into a network message before any JSON
		// parsing.
		if (response.equals("ioexception"))
			return "No network available";

		try
		{
			responseJson = new JSONObject(response);
			// ask_id changes only when the status is "success". Any other reply gives its msg, or
			// the general message, in place of "success".
			if (responseJson.getString("status").equals("success"))
			{
				activity.ask_id = responseJson.getInt("ask_id");
			} else
			{
				return responseJson.optString("msg", "Unable to process, please try later");
			}
		}

		catch (Exception e)
		{
			// Invalid JSON, a missing status, or a missing ask_id on success all end up here.
			return "Unable to process, please try later";
		}

		return "success";
	}

	@Override
	protected final void onPreExecute()
	{
		progressDialog.setMessage("Saving...");
		// Unlike the price task, this dialog keeps its default cancelable setting.
		progressDialog.show();
	}

}
