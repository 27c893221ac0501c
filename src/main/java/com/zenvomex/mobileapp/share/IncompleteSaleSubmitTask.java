/*
 * Saves the sale share form as an incomplete sale, optionally marking it completed. onPreExecute
 * shows the shared progress dialog, doInBackground reads every form field plus the activity's
 * location, coordinate and image state and posts them, and onPostExecute closes the dialog. On
 * success, the activity finishes with result 7 and the incomplete-activities list opens. A "limit"
 * reply shows a dialog whose two buttons are handled by ViewIncompleteClickListener and
 * LimitCancelClickListener; other replies show a toast.
 */
package com.zenvomex.mobileapp.share;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.Window;
import android.widget.Toast;

import com.zenvomex.mobileapp.IncompleteActivitiesActivity;
import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONObject;

	final class IncompleteSaleSubmitTask extends AsyncTask{
		final ShareSaleActivity activity;
		
		private IncompleteSaleSubmitTask(ShareSaleActivity activity){
			this.activity = activity;
		}

		/**
		 * The byte argument is ignored.
		 */
		IncompleteSaleSubmitTask(ShareSaleActivity activity, byte b){
			this(activity);
		}
		@Override
	    protected final Object doInBackground(Object... params){
			// The first execute argument is the completion flag; only "true", in any letter case,
			// adds the completed field.
			String s = (String) params[0];
			String submitResult = submitIncompleteSale(s);
	    	return submitResult;
	        }
	        
		
		@Override
		protected final void onPreExecute()
	    {
			super.onPreExecute();
			this.activity.progressDialog.setMessage("Saving...");
                                                         this.activity.progressDialog.show();
        }
		
		/**
		 * Builds the name/value rows and returns whatever postMultipart returns, so a null reply
		 * passes straight through to onPostExecute.
		 */
		private String submitIncompleteSale(String... params){
			String s0 = params[0];
			String s = this.activity.tags.getText().toString().trim();
	    	String minDiscount = this.activity.minDisc.getText().toString().trim();
	    	String comment = this.activity.comment.getText().toString().trim();
	    	String location = this.activity.location.getText().toString().trim();
	    	String locationId = this.activity.location_id;
	    	String locationType = this.activity.location_type;
	    	String fromDate = this.activity.fromDate.getText().toString().trim();
	    	String toDate = this.activity.toDate.getText().toString().trim();
	    	String maxDiscount = this.activity.maxDisc.getText().toString().trim();
	    	int extra = 0;
	    	
	    	// For example, "TRUE" gives extra 1, a 16-row array and a last row of completed=TRUE,
	    	// while "false" or "yes" gives 15 rows and no completed field.
	    	if(s0.equalsIgnoreCase("true")){
	    		extra = 1;
	    	}
	    	String[][] prms = new String[15 + extra][2];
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
            // Coordinates are sent in their Java string form, so 12.5 becomes "12.5".
            prms[9][0] = "cur_lat";
            prms[9][1] = activity.curLat+"";
            prms[10][0] = "cur_lng";
            prms[10][1] = activity.curLng+"";
            // imageType must be non-null, since equalsIgnoreCase is called on it. "string" with
            // data sends base64image, "url" sends image_url, and "file" sends base64code as
            // image_file. Any other type, including "string" with null data, sends an empty
            // base64image.
            if (this.activity.imageType.equalsIgnoreCase("string") && this.activity.base64code !=null) {
	            try {
		            prms[11][0] = "base64image";
		            prms[11][1] = activity.base64code;
	            } catch (Exception e) {
	            prms[11][0] = "base64image";
		        prms[11][1] = "";
	            }
            } else if(this.activity.imageType.equalsIgnoreCase("url")){
            	prms[11][0] = "image_url";
	            prms[11][1] = activity.image_url;
            } else if(this.activity.imageType.equalsIgnoreCase("file")){
            	try{
            	prms[11][0] = "image_file";
	            prms[11][1] = activity.base64code;
            	}catch(Exception exc){
            		prms[11][0] = "image_file";
    	            prms[11][1] = "";
            	}
            } else {
            	prms[11][0] = "base64image";
                prms[11][1] = "";
            }    
            // image_type is sent as stored, so the server sees the same type that chose row 11.
            prms[12][0] = "image_type";
            prms[12][1] = activity.imageType;
            prms[13][0] = "image_id";
            prms[13][1] = activity.image_id+"";
            
            prms[14][0] = "sale_id";
            prms[14][1] = activity.sale_id+"";
            
            // Row 15 exists only when extra is 1, so this row must be guarded by the same test
            // that sized the array.
            if(s0.equalsIgnoreCase("true")){
	            prms[15][0] = "completed";
	            prms[15][1] = s0;
            }
	        String response = HttpHelper.postMultipart("/sale/mobileIncompleteSaleSubmit", prms, this.activity);
	        if (response == null) {
				return null;
			}
			return response;
			
			
		}
		
		@Override
		protected final void onPostExecute(Object obj) {
        	String result = (String)obj;
        	// The dialog closes only while it is showing and progressBar is non-null. A null
        	// result then ends here with no message.
        	if(this.activity.progressDialog.isShowing() && this.activity.progressBar!=null){
        	this.activity.progressDialog.dismiss();
        	}
        	if(result != null){
		        try {
			        JSONObject saleSubmitJson = new JSONObject(result);
		            String s = saleSubmitJson.getString("status");
		            if(s.equalsIgnoreCase("success")) {
			            // Finishes with result 7 and "finish", then opens the incomplete list.
			            // A copy of that list already on
			            // the stack comes forward and the activities above it are cleared.
			            Intent intent = this.activity.getIntent();
		                intent.putExtra("finish", true);
		                this.activity.setResult(0x7, intent);
		                this.activity.finish();
		                // user_id is created_by when the loaded sale gave one above zero,
		                // otherwise currentUserId.
		                this.activity.startActivity(new Intent(this.activity, IncompleteActivitiesActivity.class).putExtra("user_id", this.activity.created_by > 0 ? this.activity.created_by : this.activity.currentUserId).putExtra("all", this.activity.all).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		            } else {
		            	// Only a type of "limit" shows the limit dialog; any other failure, or one
		            	// with no type, falls through to the toast.
		            	if(saleSubmitJson.has("type") && saleSubmitJson.getString("type").equalsIgnoreCase("limit")){
		            		 Dialog dialog = null;
		                        if(this.activity == null)
		                        {
		                            dialog = null;
		                        } else
		                        {
		                            // A new dialog is built on each limit reply and stored on the
		                            // activity, so the two listeners can dismiss it through
		                            // task.activity.
		                            dialog = new Dialog(this.activity);
		                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		                            dialog.setContentView(R.layout.incomplete_post_limit_dialog);
		                        }
		                       
		                        this.activity.incompletePostLimitDialog = dialog;
		                        this.activity.incompletePostLimitDialog.show();
		                        // Listeners are attached after show(), on views inside
		                        // incomplete_post_limit_dialog.
		                        this.activity.incompletePostLimitDialog.findViewById(R.id.viewIncompleteActivitiesLayout).setOnClickListener(new ViewIncompleteClickListener(this));
		                        this.activity.incompletePostLimitDialog.findViewById(R.id.cancelButton).setOnClickListener(new LimitCancelClickListener(this));
		            	} else {
		            		Toast.makeText(this.activity, "Unable to process, please try later", Toast.LENGTH_SHORT).show();
		            	}
		            }
		        } catch (Exception exception) {
		            // A malformed reply shows the generic toast; the progress dialog is already gone and the
		            // form stays as typed.
		            Toast.makeText(this.activity, "Unable to process, please try later", Toast.LENGTH_SHORT).show();
		        }
        	}
    }
}
