/*
 * Loads a saved, unfinished sale from the server into the sale share form. doInBackground posts
 * the sale id through fetchSale, which parses the reply into saleJson and records any image URL on
 * the activity. onPostExecute then reads that same saleJson on the UI thread. A success status
 * reveals the form, copies the filled fields, locks them without edit rights and shows the image;
 * any other outcome shows a toast and closes the activity.
 */
package com.zenvomex.mobileapp.share;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONObject;

		final class IncompleteSaleLoadTask extends AsyncTask
		{
			final ShareSaleActivity activity;
		    /**
		     * Set by fetchSale and read by onPostExecute, so both rely on the same task instance
		     * having run doInBackground.
		     */
		    JSONObject saleJson = null;
		    JSONObject saleContent = null;
		    
			private IncompleteSaleLoadTask(ShareSaleActivity activity){
				this.activity = activity;
			}

			/**
			 * The byte argument is ignored.
			 */
			IncompleteSaleLoadTask(ShareSaleActivity activity, byte b){
				this(activity);
			}
			
			/**
			 * Returns the raw reply text, or null when the reply is null or not a JSON object, so
			 * onPostExecute can treat null as a failed load.
			 */
			private String fetchSale(String... params) {
		    	String s = params[0];
		    	String[][] prms = new String[1][2];
                prms[0][0] = "sale_id";
                prms[0][1] = s;
		    	String result = HttpHelper.postMultipart("/sale/getIncompleteSale", prms, activity);
		    	try{
		    		saleJson = new JSONObject(result);
		    		this.saleContent = this.saleJson.optJSONObject("content");
		    		// An empty "image", or no "content" at all, leaves image_url and hasImage as they were.
		    		if(saleContent != null && !saleContent.optString("image").equals("")){
	        			activity.image_url = saleContent.getString("image");
	        			activity.hasImage = true;
	        		}
		    		return result;
		    	}catch(Exception exc){
		    		result = null;
		            return result;
		    	}
		    }
			@Override
		    protected final Object doInBackground(Object... params){
				// The first execute argument must be the sale id as a String.
				String s = (String) params[0];

		    	return this.fetchSale(s);
				    
		        }
		        
		       
		       
		        
		        @Override
		        protected final void onPostExecute(Object obj){
		            String result = (String)obj;
		            
		            if(result != null)
					{
						try
						{
						    if(saleJson.getString("status").equals("success")){
						    	this.activity.progressBar.setVisibility(View.GONE);
						    	this.activity.scrollView.setVisibility(View.VISIBLE);
						    	this.saleContent = this.saleJson.getJSONObject("content");
						    	// Any edit_rights value above zero grants editing; zero or below
						    	// leaves editRights as it already was.
						    	if(this.saleJson.getInt("edit_rights")>0){
						    		this.activity.editRights=true;
						    	}
						    	this.activity.created_by=this.saleContent.getInt("created_by");
						    	
						    	// A text field is filled only when its value is neither empty nor
						    	// the literal text "null". A missing key makes getString throw,
						    	// which closes the activity through the catch below.
						    	if(!this.saleContent.getString("comment").equals("null") && !this.saleContent.getString("comment").equals("")){
						    		this.activity.comment.setText(this.saleContent.getString("comment"));
						    		if(!this.activity.editRights){
						    			// A null key listener stops keyboard input, so a user
						    			// without edit rights sees the value but cannot type into
						    			// it.
						    			this.activity.comment.setKeyListener(null);
						    		}
						    		this.activity.comment.setSelection(this.saleContent.getString("comment").length());
						    	}
						    	if(!this.saleContent.getString("location_address").equals("null") && !this.saleContent.getString("location_address").equals("")){
						    		this.activity.location.setText(this.saleContent.getString("location_address"));
						    		if(!this.activity.editRights){
						    			this.activity.location.setKeyListener(null);
						    		}
						    	}
						    	
						    	if(!this.saleContent.getString("tags").equals("null") && !this.saleContent.getString("tags").equals("")){
						    		this.activity.tags.setText(this.saleContent.getString("tags"));
						    		if(!this.activity.editRights){
						    			this.activity.tags.setKeyListener(null);
						    		}
						    	}
						    	// Discounts of zero or below stay blank rather than showing 0; for
						    	// example, min_disc 0 leaves minDisc empty while 15 shows "15".
						    	if(this.saleContent.getInt("min_disc")>0){
						    		this.activity.minDisc.setText(String.valueOf(this.saleContent.getInt("min_disc")));
						    		if(!this.activity.editRights){
						    			this.activity.minDisc.setKeyListener(null);
						    		}
						    	}
						    	if(this.saleContent.getInt("max_disc")>0){
						    		this.activity.maxDisc.setText(String.valueOf(this.saleContent.getInt("max_disc")));
						    		if(!this.activity.editRights){
						    			this.activity.maxDisc.setKeyListener(null);
						    		}
						    	}
						    	if(!this.saleContent.getString("start_date").equals("null") && !this.saleContent.getString("start_date").equals("")){
						    		this.activity.fromDate.setText(this.saleContent.getString("start_date"));
						    		if(!this.activity.editRights){
						    			this.activity.fromDate.setKeyListener(null);
						    		}
						    	}
						    	if(!this.saleContent.getString("end_date").equals("null") && !this.saleContent.getString("end_date").equals("")){
						    		this.activity.toDate.setText(this.saleContent.getString("end_date"));
						    		if(!this.activity.editRights){
						    			this.activity.toDate.setKeyListener(null);
						    		}
						    	}
						    	
						    	
						    	
						    	
						    	// fetchSale sets image_url only for a non-empty image, so a sale
						    	// without one skips both loading and setImage.
						    	if(this.activity.image_url != null){
						    		this.activity.newImageLoader.displayImage(this.activity.image_url, this.activity.image);
						    		this.activity.setImage();
						    	}
						    }else{
						    	// A non-success status shows the server's msg and closes the form;
						    	// a missing msg throws and ends in the generic toast below.
						    	Toast.makeText(activity, this.saleJson.getString("msg"), Toast.LENGTH_SHORT).show();
						    	activity.finish();
						    }
						}catch(Exception exc){
							// A reply that cannot be read is reported and the activity closed,
							// as for a failed status.
							Toast.makeText(activity, "Could not load the sale", Toast.LENGTH_SHORT).show();
							activity.finish();
						}
					}else{
						// A null result, from a failed request or an unreadable reply, also closes
						// the activity.
						Toast.makeText(activity, "Could not load the sale", Toast.LENGTH_SHORT).show();
						activity.finish();
					}
		            
		        }
		        
		
	}
