/*
 * Adds the user's comment, image and price to a product the server already holds. The pid comes
 * from CheckProductTask as the first execute argument. Progress is shown while six name-value
 * pairs are posted, and a success reply opens a dialog that names the product and links to the
 * view-post and share listeners. A failed reply shows a toast, while a null reply only hides the
 * progress dialog.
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

final class UpdateProductTask extends AsyncTask<String, Object, String>
{
	final ShareProductActivity activity;
	
	UpdateProductTask(ShareProductActivity activity)
	{
		this.activity = activity;
	}
	
	protected void onPreExecute()
	{
		activity.progressDialog.setMessage("Saving...");
		activity.progressDialog.show();;
	}

	@Override
	protected final String doInBackground(String... params)
	{
		String result = updateProduct(params);
		return result;
	}
	
	/**
	 * productId[0] is the pid as text, for example "42" when CheckProductTask read pid 42.
	 */
	private String updateProduct(String...productId)
	{
		String result = null;
		
		// Rows 0 to 5 are all filled by the branches below. The slot order differs from
		// SubmitProductTask: image_type sits at row 2 and the image at row 5.
		String[][] data = new String[6][2];
		data[0][0] = "pid";
		data[0][1] = productId[0];
		data[1][0] = "comment";
		data[1][1] = activity.comment.getText().toString().trim();

		if (activity.imageType != null)
		{
			data[2][0] = "image_type";
			data[2][1] = activity.imageType;

			// As in SubmitProductTask, only the "string" and "file" types send base64code, under
			// base64image or image_file. Any other type sends an empty base64image.
			if (activity.imageType.equalsIgnoreCase("string"))
			{
				try
				{
					data[5][0] = "base64image";
					data[5][1] = activity.base64code;
				}
				catch (Exception e)
				{
					data[5][0] = "base64image";
					data[5][1] = "";
				}
			}
			else if (activity.imageType.equalsIgnoreCase("file"))
			{
				try
				{
					data[5][0] = "image_file";
					data[5][1] = activity.base64code;
				}
				catch (Exception e)
				{
					data[5][0] = "base64image";
					data[5][1] = "";
				}
			}
			else
			{
				data[5][0] = "base64image";
				data[5][1] = "";
			}
		}
		else
		{
			data[2][0] = "image_type";
			data[2][1] = "";
			data[5][0] = "base64image";
			data[5][1] = "";
		}
		
		data[3][0] = "reference_price";
		data[4][0] = "currency";
		
		// The price goes out as reference_price, and a blank price blanks the currency as well.
		if (activity.mrp.getText().toString().trim().length() > 0)
		{
			data[3][1] = activity.mrp.getText().toString().trim();
			data[4][1] = activity.currency.getText().toString().trim();
		}
		else
		{
			data[3][1] = "";
			data[4][1] = "";
		}
		
		result = HttpHelper.postMultipart("/product/mobileProductUpdate", data, activity);
		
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
						String existingBrand = activity.productName.getText().toString().trim();
						
						// 12 is the length of "The product ", so the span colors exactly the
						// product name. For "Lamp" it covers characters 12 to 16.
						int start = 12;
						SpannableStringBuilder ssb = new SpannableStringBuilder("The product " + existingBrand + " is already shared. Your information is added to it.");
				        ssb.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.text_blue)), start, start + existingBrand.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				       
						activity.congratsDialog = DialogFactory.createCongratsDialog(activity);
						TextView msg = (TextView)activity.congratsDialog.findViewById(R.id.congratsMsg);
						msg.setText(ssb);
						// Closing the dialog by any route finishes the activity through
						// UpdateDismissListener.
						activity.congratsDialog.setOnDismissListener(new UpdateDismissListener(this));
						activity.congratsDialog.show();
						
						// The view-post link dismisses the dialog first, which also fires
						// UpdateDismissListener.
						activity.congratsDialog.findViewById(R.id.viewPostLayout).setOnClickListener(new UpdateViewPostListener(this));
						activity.congratsDialog.findViewById(R.id.socialShareLayout).setOnClickListener(new UpdateShareListener(this));
						

					}
					catch (Exception e)
					{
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
	}
}
