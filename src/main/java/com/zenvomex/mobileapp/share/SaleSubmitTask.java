/*
 * Submits the sale share form as a finished post and shows a congratulations dialog on success.
 * onPreExecute shows the shared progress dialog, doInBackground gathers the form and activity
 * state into 15 fields and posts them, and onPostExecute closes the dialog and reads the reply. On
 * success, it stores the post URL, reports an existing sale through oc and shows the dialog. The
 * dialog's dismissal, view-post and social-share actions go to SubmitDismissListener2,
 * ViewPostClickListener and SocialShareClickListener.
 */
package com.zenvomex.mobileapp.share;

import android.os.AsyncTask;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvomex.mobileapp.DialogFactory;
import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONObject;

final class SaleSubmitTask extends AsyncTask{
		final ShareSaleActivity activity;
		
		private SaleSubmitTask(ShareSaleActivity activity)
		{
			this.activity = activity;
		}

		/**
		 * The byte argument is ignored.
		 */
		SaleSubmitTask(ShareSaleActivity activity, byte b)
		{
			this(activity);
		}
		
		
	@Override
	protected final void onPreExecute(){
	    super.onPreExecute();
	    this.activity.progressDialog.setMessage("Saving...");
	    this.activity.progressDialog.show();
	}
	    
		/**
		 * Builds the parameters, performs the request and returns the raw reply for onPostExecute
		 * to parse.
		 */
		private String buildSubmitParams(){
			String s = this.activity.tags.getText().toString().trim();
	    	String minDiscount = this.activity.minDisc.getText().toString().trim();
	    	String comment = this.activity.comment.getText().toString().trim();
	    	String location = this.activity.location.getText().toString().trim();
	    	String locationId = this.activity.location_id;
	    	String locationType = this.activity.location_type;
	    	String fromDate = this.activity.fromDate.getText().toString().trim();
	    	String toDate = this.activity.toDate.getText().toString().trim();
	    	String maxDiscount = this.activity.maxDisc.getText().toString().trim();
	    	// Fifteen fixed rows, with the same names and order as the incomplete-sale save but
	    	// without a completed field.
	    	String[][] prms = new String[15][2];
            prms[0][0] = "tags";
            prms[0][1] = s;
            prms[1][0] = "min_disc";
            prms[1][1] = minDiscount;
            prms[2][0] = "max_disc";
            prms[2][1] = maxDiscount;
            prms[3][0] = "comment";
            prms[3][1] = comment;
            prms[4][0] = "location";
            prms[4][1] = location;
            prms[5][0] = "loc_id";
            prms[5][1] = locationId;
            prms[6][0] = "loc_type";
            prms[6][1] = locationType;
            prms[7][0] = "start_date";
            prms[7][1] = fromDate;
            prms[8][0] = "end_date";
            prms[8][1] = toDate;
            prms[9][0] = "cur_lat";
            prms[9][1] = activity.curLat+"";
            prms[10][0] = "cur_lng";
            prms[10][1] = activity.curLng+"";
            // imageType must be non-null. "string" with data sends base64image, "file" sends the
            // base64code value as image_file, and "url" sends image_url. Any other type, or
            // "string" without data, sends an empty base64image.
            if (this.activity.imageType.equalsIgnoreCase("string") && this.activity.base64code !=null) {
	            try {
		            prms[11][0] = "base64image";
		            prms[11][1] = activity.base64code;
	            } catch (Exception e) {
	            prms[11][0] = "base64image";
		        prms[11][1] = "";
	            }
            } else if(this.activity.imageType.equalsIgnoreCase("file")){
            	prms[11][0] = "image_file";
	            prms[11][1] = activity.base64code;
            } else if(this.activity.imageType.equalsIgnoreCase("url")){
            	prms[11][0] = "image_url";
	            prms[11][1] = activity.image_url;
            } else {
            	prms[11][0] = "base64image";
                prms[11][1] = "";
            }    
            prms[12][0] = "image_type";
            prms[12][1] = activity.imageType;
            // image_id and sale_id go as decimal text, so a sale_id of 0 is sent as "0".
            prms[13][0] = "image_id";
            prms[13][1] = activity.image_id+"";
            
            prms[14][0] = "sale_id";
            prms[14][1] = activity.sale_id+"";
            
	        String response = HttpHelper.postMultipart("/sale/mobileSaleSubmit", prms, this.activity);
			return response;
		}
		
		@Override
		protected final Object doInBackground(Object obj[])
	    {
			String submitResult = buildSubmitParams();
	    	return submitResult;
	    }
		
		@Override
		protected final void onPostExecute(Object obj)
	    {
			String s = (String)obj;
			
			
			
			// The progress dialog closes only while it is showing and progressBar is non-null.
			if(this.activity.progressDialog.isShowing() && this.activity.progressBar!=null){
			this.activity.progressDialog.dismiss();
			}
			try
	        {
				// A null or non-JSON reply throws here and the user is told to try later.
				JSONObject saleSubmitJson = new JSONObject(s);
	            String status = saleSubmitJson.getString("status");
				if(status.equalsIgnoreCase("success"))
	            {
	                try
	                {
	                    // The URL is read before the dialog is built. A missing url throws into
	                    // the inner catch, which blanks saleUrl and shows neither a dialog nor a
	                    // toast.
	                    this.activity.saleUrl = saleSubmitJson.getString("url");
	                    // Only an existing sale, with an id above zero, is reported through oc.
	                    if(activity.sale_id > 0){
	                        this.activity.oc.notifyActivityAction(this.activity.sale_id);
	                    }
	                    SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder("You have succesfully shared the post and earned 30 credits");
	    				// Offset 48 is where "30 credits" begins in the message above, so only
	    				// that part turns blue. Editing the text
	    				// means recounting this offset.
	    				spannablestringbuilder.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.text_blue)), 48, spannablestringbuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	    				// A new congrats dialog is stored on the activity so ViewPostClickListener
	    				// can dismiss it later.
	    				this.activity.congratsDialog = DialogFactory.createCongratsDialog(this.activity);
	    				TextView textview2 = (TextView)this.activity.congratsDialog.findViewById(R.id.congratsMsg);
	    				textview2.setText(spannablestringbuilder);
	                    // Any dismissal, including the one from the view-post action, finishes the
	                    // share screen through SubmitDismissListener2.
	                    this.activity.congratsDialog.setOnDismissListener(new com.zenvomex.mobileapp.share.SubmitDismissListener2(this));
	                    this.activity.congratsDialog.show();
	                    // Click listeners are attached after show(), on views inside the congrats
	                    // dialog's layout.
	                    this.activity.congratsDialog.findViewById(R.id.viewPostLayout).setOnClickListener(new com.zenvomex.mobileapp.share.ViewPostClickListener(this));
	                    this.activity.congratsDialog.findViewById(R.id.socialShareLayout).setOnClickListener(new SocialShareClickListener(this));
	                }
	                catch(Exception exception1)
	                {
	                	this.activity.saleUrl = "";
	                }
	            }
	            else
	            {
	            	// A reply whose status is not success gives the generic toast and leaves the
	            	// form open for another try.
	            	Toast.makeText(this.activity, "Unable to process, please try later", Toast.LENGTH_SHORT).show();
	            }
	        }
	        catch(Exception exception)
	        {
	            Toast.makeText(this.activity, "Unable to process, please try later", Toast.LENGTH_SHORT).show();
	        }
	        
	    }
}
