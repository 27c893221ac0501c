/*
 * Loads a post's details from a URL and fills OnlinePostActivity with them. doInBackground stores
 * the JSON body in activity.response and downloads the product, author and comment images into
 * activity fields. It returns "success", a network message, "finish" or null. onPostExecute parses
 * the same stored body again on the main thread to fill the views. Any result other than null or
 * success ends the activity with a toast. CommentSubmitTask2 also starts this task to refresh the
 * screen after posting.
 */
package com.zenvomex.mobileapp;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.zenvomex.mobileapp.adapters.TimeAgoFormatter;
import com.zenvomex.mobileapp.network.HttpHelper;

import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONArray;
import org.json.JSONObject;

// loads price details
final class PostDetailsLoadTask extends AsyncTask {
 PostDetailsLoadTask(final OnlinePostActivity activity) {
  super();
  this.activity = activity;
 }

 @Override
 protected final Object doInBackground(final Object... params) {
  return fetchPostDetails((String[]) params);
 }

 @Override
 protected final void onPostExecute(final Object result) {
  // Null means no response and leaves the screen untouched; any string other than "success" closes
  // the activity.
  String output = (String) result;
  if (output != null) {
   if (!output.equalsIgnoreCase("success")) {
    // "finish" comes from a JSON failure in fetchPostDetails; the other strings are the network
    // messages.
    if (output.equals("finish")) {
     Toast.makeText(activity, "Unable to get Price details",
       Toast.LENGTH_LONG).show();
     activity.finish();
    } else {
     Toast.makeText(activity, output, Toast.LENGTH_LONG).show();
     activity.finish();
    }
   } else {
    try {
     // Puts the saved draft back into the comment box; after a submit, the draft is empty.
     activity.commentEt.setText(activity.userCommentString);
     activity.progressBar.setVisibility(View.GONE);
     activity.scrollView.setVisibility(View.VISIBLE);
     final JSONObject json = new JSONObject(activity.response);
     // A status of "error" is reported as a deleted post, and the screen closes.
     if (json.getString("status").equalsIgnoreCase("error")) {
      Toast.makeText(activity, "This post is deleted",
        Toast.LENGTH_LONG).show();
      activity.finish();
     } else {
    	 
     activity.userId = json.getInt("user_id");
     activity.comments_url = json.getString("comments_url");
	 activity.productUrl = json.getString("product_url");
	 activity.storeUrl = json.getString("submitted_url"); 
	 activity.entryId = json.getInt("online_id"); 
	 activity.similarPostsUrl = json.getString("search_url");
	 activity.isThanked = json.getInt("is_thanked");
	 // The thank button is shown only on other users' posts, and its label depends on is_thanked
	 // being 1.
	 if(activity.userId != activity.currentUserId)
     {
    	if(activity.isThanked == 1)
    		activity.thankText.setText("Thanked");
    	else
    		activity.thankText.setText("Thank");
     }
    else
    	activity.thankLayout.setVisibility(View.GONE);
	activity.thankCount = json.getInt("thank_count"); 
	// For example, 1 gives "1 Thank", 3 gives "3 Thanks", and 0 hides the counter.
	if(activity.thankCount != 0){
		if( activity.thankCount == 1 )
			activity.thankCountTV.setText(activity.thankCount+ " Thank");
		else
			activity.thankCountTV.setText(activity.thankCount+ " Thanks");
	} else
		activity.thankCountTV.setVisibility(View.GONE);
	activity.iwant= json.getInt("iwant");
	// Highlights the wish-list button only for a logged-in user whose iwant value is 1.
	if(activity.iwant == 1 && activity.currentUserId > 0)
	{ 
		activity.iWantButton.setBackgroundResource(R.drawable.selector_blue_flat);
	}
	activity.deleteRights = json.getInt("delete_rights");
	if(activity.deleteRights > 0)
	{
		activity.deleteLayout.setVisibility(View.VISIBLE);
	}
	else
		activity.deleteLayout.setVisibility(View.GONE);
     // These bitmaps were downloaded in doInBackground; a missing product image hides both the
     // image and its list arrow.
     if (activity.productImageBitmap != null) {
    	 activity.productImage.setImageBitmap(activity.productImageBitmap);
     } else {
    	 activity.ImageListArrow.setVisibility(View.GONE);
    	 activity.productImage.setVisibility(View.GONE);
     }
     if (activity.userImageBitmap != null) {
    	 activity.userImage.setImageBitmap(activity.userImageBitmap);
     } else {
    	 activity.userImage.setImageResource(R.drawable.user_dummy);
     }
     activity.productName.setText(json.getString("product_name")+" @ "+json.getString("store_name"));
     activity.product_id = json.getInt("product_id");
     activity.productPrice.setText(json.getString("price"));
     activity.product_name = json.getString("product_name");
     activity.product_price = json.getString("price");
     activity.product_priceuf = json.getString("priceuf");

     // An empty mrp hides the field. "na" is still displayed but does not set hasMrp, which keeps
     // its earlier value.
     if (!json.getString("mrp").equals("")) {
    	 activity.productMrp.setText(json.getString("mrp"));
             if( !json.getString("mrp").equalsIgnoreCase("na") )
            	 activity.hasMrp = true;
     } else
    	 activity.productMrp.setVisibility(View.GONE);
     activity.discount.setText(json.getString("disc") + "% discount");
      if (json.getString("comment").length() <= 0) {
    	  activity.userComment.setVisibility(View.GONE);
      } else
    	  activity.userComment.setText(json.getString("comment"));
      activity.userName.setText(" " + json.getString("user_name"));
     activity.reportedTime.setText(TimeAgoFormatter.formatTimeAgo(json.getLong("timestamp")));

     // The follow label is hidden when viewing one's own post.
     if(activity.userId == activity.currentUserId )
    	 activity.followLabel.setVisibility(View.GONE);
     final JSONObject comments = json.getJSONObject("comments");
     activity.commentsCount = comments.getInt("count");
         // With no comments, the view-all row and the first two comment rows are hidden.
         if(activity.commentsCount == 0)
         {
        	activity.viewAllCommentsLayout.setVisibility(View.GONE);
        	
         	for(int i = 0;i<2;i++)
        	{
        		activity.commentsLayouts[i].setVisibility(View.GONE);
        	}
        }
         else{
        	 activity.viewAllCommentsLayout.setVisibility(View.VISIBLE);
        		 activity.viewAllComments.setText("View all "+activity.commentsCount+" comments");
         
         final JSONArray arr = comments.getJSONArray("data");
         // commentIds is rebuilt with the same order as data, so row i maps to the id that
         // CommentDeleteClickListener reads for position i.
         activity.commentIds = new int[arr.length()];
         for (int i = 0; i < arr.length(); i++) {
        	final JSONObject commentData = arr.getJSONObject(i);
        	activity.commentsLayouts[i].setVisibility(View.VISIBLE);
        	final int cur_user_Id = commentData.getInt("user_id");
        	activity.commentUserIds[i] = cur_user_Id;
        	activity.commentIds[i] = commentData.getInt("comment_id");
        	// The delete icon is shown only on comments written by the current user.
        	if( cur_user_Id == activity.currentUserId )
        	{
        		activity.deleteComment[i].setVisibility(View.VISIBLE);
        		
        	}
        	else
        		activity.deleteComment[i].setVisibility(View.GONE);
        	String comment = commentData.getString("comment");
        	// The length is measured on the rendered text, but the cut is made on the raw string.
        	// A comment that renders to more than 100 characters keeps its first 96 raw characters
        	// plus "...".
        	if( Html.fromHtml(comment).length() > 100 ){
        		comment = comment.substring(0,96)+"...";
        	}
        	activity.comments[i].setText(Html.fromHtml(comment));
        	activity.commentUserNames[i].setText(" by "+commentData.getString("fname"));
        	activity.commentTimeStamp[i].setText(TimeAgoFormatter.formatTimeAgo(commentData.getLong("timestamp")));
        	// Slot i was filled in doInBackground; if it is null, the placeholder is shown
        	// instead.
        	if (activity.commentsBitmaps[i] != null) 
        		activity.commentImages[i].setImageBitmap(activity.commentsBitmaps[i]);
        	else
        		activity.commentImages[i].setImageResource(R.drawable.user_dummy);
        }
         }
     }
      // CommentSubmitTask2 sets this flag after a post. It is cleared so later reloads don't
      // scroll, and the scroll is posted to the view's queue so it runs after the current updates.
      if (activity.scrollBottom) {
       activity.scrollBottom = false;
       activity.scrollView.post(new ScrollToBottomRunnable2(PostDetailsLoadTask.this));
      }
    
	} catch (final Exception e) {
		Toast.makeText(activity, "Unable to get Price details",
		Toast.LENGTH_LONG).show();
		activity.finish();
	}
   }
  }
 }

 private String fetchPostDetails(final String... params) {
  // The raw body is kept on the activity so onPostExecute can parse it again.
  activity.response = HttpHelper.getRequest(params[0],activity);

  if (activity.response == null) {
   return null;
  }
  if (activity.response.equals("clientprotocolexception")) {
   return "Unable to process, please try later";
  } else if (activity.response.equals("ioexception")) {
   return "No network available";
  } else if (activity.response.equals("exception")) {
   return "Unable to process, please try later";
  } else {
   try {
    final JSONObject json = new JSONObject(activity.response);
    final JSONArray imageUrls = json.getJSONArray("large_images");
    final int length = imageUrls.length();

    // image_urls is replaced only when the list is non-empty; otherwise it keeps its earlier
    // value.
    if (length > 0) {
    	activity.image_urls = new String[length];
     for (int i = 0; i < length; i++) {
      final JSONObject cur = imageUrls.getJSONObject(i);
      activity.image_urls[i] = cur.getString("image");
     }
    }
    // An empty image string skips the download, and a failed download is ignored, leaving the
    // earlier bitmap in place.
    if (!json.getString("image").equals("")) {
     try {
    	 activity.productImageBitmap = StreamUtils.decodeUrl(json.getString("image"));
     } catch (final MalformedURLException e) {
     } catch (final IOException e) {
     }
    }
    if (!json.getString("user_image").equals("")) {
     try {
    	 activity.userImageBitmap = StreamUtils.decodeUrl(json.getString( "user_image" ));
     } catch (final MalformedURLException e) {
     } catch (final IOException e) {
     }
    }

    final JSONObject comments = json.getJSONObject( "comments" );
    activity.commentsCount = comments.getInt("count");
    if(activity.commentsCount > 0)
    {
    	// A new two-slot array is created on each load. Each entry's error is caught on its own,
    	// so one bad image does not stop the others or the load.
    	activity.commentsBitmaps = new Bitmap[2];
    	final JSONArray arr = comments.getJSONArray("data");
    	for (int i = 0;i < arr.length();i++)
    	{
    		try{
    		final JSONObject data = arr.getJSONObject(i);
    		
    		if (!data.getString("src").equals("")) {
           
    			activity.commentsBitmaps[i] = StreamUtils.decodeUrl(data.getString("src"));
    		}
    		}catch(final Exception e)
    		{}
    	}
    }
	// Reached once the JSON reads succeed, even if images failed; any JSON error falls through to
	// "finish".
	return "success";
   } catch (final Exception e) {
   }
   return "finish";
  }
 }

 final OnlinePostActivity activity;
}
