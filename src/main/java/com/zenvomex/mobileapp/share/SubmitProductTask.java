/*
 * Sends a new product share to the server and shows the outcome. onPreExecute shows the activity's
 * progress dialog, and doInBackground packs the form into ten name-value pairs and posts them.
 * onPostExecute hides the progress and parses the JSON reply. On success it stores the product url
 * and opens a congratulations dialog wired to the view-post and share listeners; every failure
 * path shows the same toast.
 */
package com.zenvomex.mobileapp.share;

import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvomex.mobileapp.DialogFactory;
import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONObject;

final class SubmitProductTask extends AsyncTask<Object, Object, String>
{
	final ShareProductActivity activity;
	
	SubmitProductTask(ShareProductActivity activity)
	{
		this.activity = activity;
	}
	
	protected void onPreExecute()
	{
		activity.progressDialog.setMessage("Saving...");
		activity.progressDialog.show();
	}

	@Override
	protected final String doInBackground(Object... params)
	{
		String result = submitProduct();
		return result;
	}
	
	private String submitProduct()
	{
		String result = null;
		
		// Each row holds a field name and its value. Rows 0 to 9 are all filled, with rows 3 and 4
		// set by whichever image branch below applies.
		String[][] data = new String[10][2];
		data[0][0] = "product_name";
		data[0][1] = activity.productName.getText().toString().trim();
		data[1][0] = "comment";
		data[1][1] = activity.comment.getText().toString().trim();
		data[2][0] = "mrp";
		data[9][0] = "currency";
		
		// Price and currency are sent together or not at all. A blank price also blanks the
		// currency, even if the currency field has text.
		if (activity.mrp.getText().toString().trim().length() > 0)
		{
			data[2][1] = activity.mrp.getText().toString().trim();
			data[9][1] = activity.currency.getText().toString().trim();
		}
		else
		{
			data[2][1] = "";
			data[9][1] = "";
		}

		if (activity.imageType != null)
		{
			// Only the "string" and "file" types send base64code, under base64image and image_file
			// respectively. Any other type sends an empty base64image.
			if (activity.imageType.equalsIgnoreCase("string"))
			{
				try
				{
					data[3][0] = "base64image";
					data[3][1] = activity.base64code;
				}
				catch (Exception e)
				{
					data[3][0] = "base64image";
					data[3][1] = "";
				}
			}
			else if (activity.imageType.equalsIgnoreCase("file"))
			{
				try
				{
					data[3][0] = "image_file";
					data[3][1] = activity.base64code;
				}
				catch (Exception e)
				{
					data[3][0] = "base64image";
					data[3][1] = "";
				}
			}
			else
			{
				data[3][0] = "base64image";
				data[3][1] = "";
			}
			data[4][0] = "image_type";
			data[4][1] = activity.imageType;
		}
		else
		{
			data[3][0] = "base64image";
			data[3][1] = "";
			data[4][0] = "image_type";
			data[4][1] = "";
		}
		// Both coordinate pairs carry the current position, so lat equals cur_lat and lng equals
		// cur_lng.
		data[5][0] = "lat";
		data[5][1] = activity.curLat + "";
		data[6][0] = "lng";
		data[6][1] = activity.curLng + "";
		data[7][0] = "cur_lat";
		data[7][1] = activity.curLat + "";
		data[8][0] = "cur_lng";
		data[8][1] = activity.curLng + "";
		
		result = HttpHelper.postMultipart("/product/mobileProductSubmit", data, activity);
		
		if (result == null)
		{
			return null;
		}
			
		return result;
	}

	@Override
	protected final void onPostExecute(String result)
	{
		if ((activity.progressDialog != null) && (activity.progressDialog.isShowing()))
		{ 
			activity.progressDialog.dismiss();
		}
		
		if (result != null)
		{
			try
			{
				JSONObject jsonObj = new JSONObject(result);

				if (jsonObj.getString("status").equalsIgnoreCase("success"))
				{
					try
					{
						activity.productUrl = jsonObj.getString("url");

						// 48 is the length of the text before the number, "You have succesfully
						// shared the post and earned ", so the blue span covers "30 credits".
						int start = 48;
						String credits = "30";
						SpannableStringBuilder ssb = new SpannableStringBuilder("You have succesfully shared the post and earned " + credits + " credits");
				        ssb.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.text_blue)), start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				       
						activity.congratsDialog = DialogFactory.createCongratsDialog(activity);
						TextView msg = (TextView)activity.congratsDialog.findViewById(R.id.congratsMsg);
						msg.setText(ssb);
						
						// Closing the dialog by any route finishes the activity through
						// SubmitDismissListener.
						activity.congratsDialog.setOnDismissListener(new SubmitDismissListener(this));
						
						activity.congratsDialog.show();

						// The view-post link dismisses the dialog first, which also fires
						// SubmitDismissListener.
						activity.congratsDialog.findViewById(R.id.viewPostLayout).setOnClickListener(new SubmitViewPostListener(this));
						activity.congratsDialog.findViewById(R.id.socialShareLayout).setOnClickListener(new SubmitShareListener(this));

					}
					catch (Exception e)
					{
						// productUrl is cleared when building the dialog fails, before the toast.
						activity.productUrl = "";
						Toast.makeText(activity, "Unable to process, please try later", Toast.LENGTH_LONG).show();
					}
				}
				else
				{
					Toast.makeText(activity, "Unable to process, please try later", Toast.LENGTH_LONG).show();
				}
			}
			catch (Exception e)
			{
				Toast.makeText(activity, "Unable to process, please try later", Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			Toast.makeText(activity, "Unable to process, please try later", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected final void onProgressUpdate(Object... values)
	{

	}	
}
