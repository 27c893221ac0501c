/*
 * Loads one question with its responses in the background, then builds the question screen from
 * them. loadAskDetails runs on the background thread and posts the ask id to the fetch-responses
 * endpoint. It copies each question field into AskActivity's fields, downloads the asker's image
 * and appends every parsed response to the activity's response_items_list, then returns a status
 * string. onPostExecute runs on the UI thread, reads those same activity fields to fill the
 * header, attaches the header and footer, creates the adapter and acts on the status. A null
 * status leaves the screen untouched.
 */
package com.zenvomex.mobileapp.ask;

import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.adapters.TimeAgoFormatter;
import com.zenvomex.mobileapp.network.HttpHelper;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

final class AskDetailsLoadTask extends AsyncTask
{
	/**
	 * The activity's fields are the shared state: the background step writes them and
	 * onPostExecute and ProductLinkSpan read them.
	 */
	final AskActivity askActivity;
	
	AskDetailsLoadTask(AskActivity askActivity)
	{
		super();
		this.askActivity = askActivity;
	}

	/**
	 * Raw reply from the request, read only inside loadAskDetails.
	 */
	private String responseBody;
    
    
    @Override
    protected final Object doInBackground(Object... args0)
    {
    	return loadAskDetails();
    }
    
    @Override
    protected final void onPostExecute(Object result) 
    {
    	// loadAskDetails gives "success", "empty", a message for the user, or null when HttpHelper
    	// returned nothing.
    	String status = (String) result;
    	if(status != null)
    	{
    		askActivity.progressBar.setVisibility(View.GONE);
    		askActivity.listView.setVisibility(View.VISIBLE);
    		// A product id above 0 turns the header into a sentence with the product name as a
    		// black, bold, clickable span.
    		if(askActivity.qsn_productId > 0)
    		{
    		    StyleSpan bold = new StyleSpan(Typeface.BOLD);
		    	SpannableStringBuilder ssb = new SpannableStringBuilder("Where can I buy "+askActivity.qsn_productName+" in "+askActivity.qsn_city+" ?");
		        ssb.setSpan(new ProductLinkSpan(this,askActivity), 15, 16+askActivity.qsn_productName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		        ssb.setSpan(bold, 15, 16+askActivity.qsn_productName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		        ssb.setSpan(new ForegroundColorSpan(askActivity.getResources().getColor(R.color.black)), 15, 16+askActivity.qsn_productName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		        TextView askText_ask = (TextView)askActivity.headerView.findViewById(R.id.askText_ask);
		    	askText_ask.setText(ssb);
		    	// Without LinkMovementMethod, taps on the text never reach
		    	// ProductLinkSpan.onClick.
		    	askText_ask.setMovementMethod(LinkMovementMethod.getInstance());
    		}
    		else
    		{
    			TextView askText_ask = (TextView)askActivity.headerView.findViewById(R.id.askText_ask);
    			// The question text was trimmed in the background step.
    			askText_ask.setText(askActivity.qsn_text);
    		}
	    	
	    	TextView userName_ask = (TextView)askActivity.headerView.findViewById(R.id.userName_ask);
	    	userName_ask.setText(askActivity.qsn_userName);
	    	
	    	TextView time_ask = (TextView)askActivity.headerView.findViewById(R.id.time_ask);
	    	time_ask.setText(TimeAgoFormatter.formatTimeAgo(askActivity.qsn_timeStamp));
	    	
	    	if(askActivity.qsn_tags != null && askActivity.qsn_tags.length() >0)
	    	{
	    		TextView tags_ask = (TextView)askActivity.headerView.findViewById(R.id.tags_ask);
	    		// Removes one trailing comma, so "red,blue," is shown as "red,blue".
	    		tags_ask.setText(askActivity.qsn_tags.replaceAll(",$", ""));
	    	}
	    	else
	    	{
	    		// With null or empty tags, both the label and the value are hidden.
	    		TextView tagsLabel_ask = (TextView)askActivity.headerView.findViewById(R.id.tagsLabel_ask);
	    		TextView tags_ask = (TextView)askActivity.headerView.findViewById(R.id.tags_ask);
	    		tagsLabel_ask.setVisibility(View.GONE);
	    		tags_ask.setVisibility(View.GONE);
	    	}
	    	
	    	// The bitmap stays null if the download failed or could not be decoded; the view then
	    	// keeps its current image.
	    	if(askActivity.userImageBitMap != null)
	    		askActivity.userImageView.setImageBitmap(askActivity.userImageBitMap);
	    	
	    	// The header and footer are added before the adapter is set below; the footer stays
	    	// only in the "empty" case.
	    	askActivity.listView.addHeaderView(askActivity.headerView);
	    	askActivity.listView.addFooterView(askActivity.footerView);
	    	
	    	// The adapter shares response_items_list, which the background step has already
	    	// filled.
	    	askActivity.askResponsesAdapter = new AskResponsesAdapter(askActivity, askActivity.response_items_list, askActivity.listView,askActivity.qsn_userId,askActivity.qsn_ask_id);
	    	
	    	if(status.equals("empty"))
	    	{	TextView footer = (TextView)askActivity.footerView.findViewById(R.id.footer);
				footer.setText("No responses yet");
				askActivity.listView.setAdapter(askActivity.askResponsesAdapter);
			}
	    	else if(status.equals("success"))
			{
				askActivity.listView.setAdapter(askActivity.askResponsesAdapter);
				// After setAdapter the adapter is never null here, so the footer is removed
				// whenever there are responses.
				if (askActivity.listView.getAdapter() != null) 
				{
					 askActivity.listView.removeFooterView(askActivity.footerView);
		        }
				
			}
			else
			{
				// Error messages are shown as a toast, and the header still shows whatever values
				// the activity fields hold.
				Toast.makeText(askActivity,status,Toast.LENGTH_LONG).show();
			}
    	}
    }
	
	 /**
	  * Maps HttpHelper's marker strings to messages and otherwise parses the JSON, writing the
	  * results straight into the activity.
	  */
	 private String loadAskDetails() 
	 {
		
		String[][] param = new String[1][2];

	    	param[0][0] = "ask_id";
	    	param[0][1] = askActivity.qsn_ask_id + "";
		    
	    // HttpHelper replies with null, one of the markers "clientprotocolexception",
	    // "ioexception" or "exception", or the response body.
	    responseBody = HttpHelper.postMultipart("/ask/fetchResponses", param,askActivity);
    	
    	if (responseBody != null)
    	{	
    		if(responseBody.equals("clientprotocolexception"))
    		{
    			return "Unable to process, please try later";
    		}
    		
    		else if(responseBody.equals("ioexception"))
    		{
    			return "No network available";
    		}
    		
    		else if(responseBody.equals("exception"))
    		{
    			return "Unable to process, please try later";
    		}
    		else
    		{
    			//Read JSON and populate list view
    			try{
    			
    				JSONObject jsonObj = new JSONObject(responseBody);
    				// The status check ignores case. A missing or mistyped key throws into the
    				// catch below, leaving any fields already assigned as they are.
    				if(jsonObj.getString("status").equalsIgnoreCase("success"))
    				{
    				    askActivity.qsn_productId = jsonObj.getInt("pid");
    				    askActivity.qsn_productName = jsonObj.getString("pname");
    					askActivity.qsn_userImageUrl = jsonObj.getString("img");
    					askActivity.qsn_userName = jsonObj.getString("qsn_uname");
    					askActivity.qsn_userId = jsonObj.getInt("qsn_uid");
    					askActivity.qsn_timeStamp = jsonObj.getLong("qsn_timestamp");
    					askActivity.qsn_text = jsonObj.getString("qsn_text").trim();
    					askActivity.url = jsonObj.getString("url");
    					askActivity.qsn_tags = jsonObj.getString("tags");
    				    askActivity.qsn_city = jsonObj.getString("city");
    				    askActivity.qsn_lat = jsonObj.getDouble("lat");
    				    askActivity.qsn_lng = jsonObj.getDouble("lng");
    					askActivity.qsn_prod_url = jsonObj.getString("prod_url");
    					// A failed image download is ignored, and the rest of the parse carries
    					// on.
    					try
    					   {
    						     URL url = new URL(askActivity.qsn_userImageUrl);
    							   // The stream is closed in the finally block even when decoding
    							   // throws.
    							   InputStream in = (InputStream)url.getContent();
    							   try
    							   {
    								   askActivity.userImageBitMap = BitmapFactory.decodeStream(in);
    							   }finally
    							   {
    								   in.close();
    							   }
    					    }catch(Exception ex)
    					    {
    					    }
    					
    					JSONArray allResponses = jsonObj.getJSONArray("responses");
    					// response_count is set before the loop, so it holds the array length even
    					// if a later item fails to parse.
    					askActivity.response_count = allResponses.length();
    					if(askActivity.response_count > 0)
    					{
    						for(int i=0;i<askActivity.response_count;i++)
     					   {
     						   JSONObject obj = allResponses.getJSONObject(i);
    						   // Items are appended without clearing the list first; if a later
    						   // item is missing a key, the earlier items stay in the list and the
    						   // result is the error message.
    						   askActivity.response_items_list.add(new AskResponse(obj.getInt("rid"),obj.getString("ans_text"),obj.getInt("ans_uid"),obj.getString("ans_uname") 
	            					,obj.getString("user_img"),obj.getLong("unix_timestamp"),obj.getInt("ans_accepted"),obj.getInt("ans_type"),obj.getString("url"),obj.getInt("validation_type"),obj.getInt("upvote_count"),obj.getInt("net_vote_count"),obj.getInt("comments_count"),obj.getString("upvoted_users_url"),obj.getString("comment")));
     					   }
    						return "success";
    					}
    					else
    					{
    						return "empty";
    					}
    				}
    				else
    				{
    					return "Unable to get responses. Please try later";
    				}
    			}
    			catch(Exception ex)
    			{
    				return "Unable to get responses. Please try later";
    			}
    		}
    	}
    	else
    	{
    		// A null result makes onPostExecute do nothing, so the progress bar stays visible.
    		return null;
    	}
	}
}
