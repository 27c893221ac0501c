/*
 * Loads a post's details from a URL and fills PostActivity with them in two phases. doInBackground
 * fetches the JSON into postActivity.response, stores the large image URLs, and downloads the
 * product, user and comment avatar bitmaps. It returns "success", "finish" or an error message.
 * onPostExecute then parses the same response string again on the UI thread and sets the views,
 * finishing the activity when the fetch, the parse or the post status fails. Along the way it may
 * attach an InterestClickListener and post a ScrollToBottomRunnable3, both of which point back to
 * this loader.
 */
package com.zenvomex.mobileapp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.zenvomex.mobileapp.adapters.FeedAdapter;
import com.zenvomex.mobileapp.adapters.TimeAgoFormatter;
import com.zenvomex.mobileapp.network.HttpHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

final class PostDetailsLoader extends AsyncTask {
	
	final PostActivity postActivity;
	
	@Override
	protected final Object doInBackground(Object... params) {
	    // Only as[0], the post URL, is read.
	    String[] as = (String [])params;

        // The raw body is kept on postActivity.response because onPostExecute parses it again, so
        // nothing may overwrite that field between the two phases.
        postActivity.response = HttpHelper.getRequest(as[0], postActivity);
        
        // HttpHelper reports failures as the strings checked below. A null response returns null,
        // which makes onPostExecute do nothing at all.
        if (postActivity.response == null)
            return null;
        
        else if (postActivity.response.equals("clientprotocolexception"))
            return "Unable to process, please try later";
        
        else if (postActivity.response.equals("ioexception"))
            return "No network available";
        
        else if (postActivity.response.equals("exception"))
            return "Unable to process, please try later"; 
        else{
            try {
                JSONObject json = new JSONObject(postActivity.response);

                JSONArray arr_large_images= json.getJSONArray("large_images");
                int i;

                int size = arr_large_images.length();
                // The image URL array is replaced only when the list is non-empty, so an empty
                // large_images leaves any earlier array in place.
                if (size>0)
                {
                    postActivity.image_urls= new String[size];
                    for (i = 0; i < size; i++) {
                        JSONObject image_objs = arr_large_images.getJSONObject(i);
                        postActivity.image_urls[i]= image_objs.getString("image");
                    }

                }

                // An empty image field skips the download. A bad URL or a network error is
                // swallowed and leaves productImageBitmap unchanged; if it is null, onPostExecute
                // hides the image.
                if (!json.getString("image").equals("")) {
                    try {
                        URL imageurl = new URL(json.getString("image"));
                        InputStream in = (InputStream) imageurl.getContent();
                        try {
                            postActivity.productImageBitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }
                    } catch (MalformedURLException e) {
                    } catch (IOException e) {
                    }
                }

                // Uses the same pattern for the poster's avatar; a null userImageBitmap later
                // shows the dummy avatar.
                if (!json.getString("user_image").equals("")) {
                    try {
                        URL imageurl = new URL(json.getString("user_image"));
                        InputStream in = (InputStream) imageurl.getContent();
                        try {
                            postActivity.userImageBitmap= BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }
                    } catch (MalformedURLException e) {
                    } catch (IOException e) {
                    }
                }

                // A missing comments object or count throws to the outer catch, which returns
                // "finish".
                JSONObject comments_obj = json.getJSONObject("comments");

                postActivity.commentsCount = comments_obj.getInt("count");

                if (postActivity.commentsCount>0)
                {
                    // A fresh two-slot array backs the comment avatars. onPostExecute reads the
                    // bitmap at the same index as each comment row.
                    postActivity.commentsBitmaps= new Bitmap[2];
                    JSONArray arr_comments = comments_obj.getJSONArray("data");

                    for (int index = 0; index < arr_comments.length(); index++)
                    {
                        // Each comment's download has its own catch, so a failing image leaves
                        // only its own slot null and the loop continues.
                        try {
                            JSONObject comment_obj = arr_comments.getJSONObject(index);

                            if (!comment_obj.getString("src").equals("")) {
                                URL imageurl = new URL(comment_obj.getString("src"));
                                InputStream in = (InputStream) imageurl.getContent();
                                try {
                                    postActivity.commentsBitmaps[index] = BitmapFactory.decodeStream(in);
                                } finally {
                                    in.close();
                                }
                            }

                        } catch (Exception e) {
                        }

                    }
                }

                // "success" here only means the fields read so far parsed. The display fields are
                // read later and can still fail in onPostExecute.
                return "success";

            } catch (Exception e) {
                // Any JSON error in this phase returns "finish", which onPostExecute turns into a
                // details error that closes the activity.
                return "finish";
            }

        }
	}

	@Override
	protected final void onPostExecute(Object obj) {
        String result = (String)obj;

        // null means the fetch gave nothing, and the screen is left as it is.
        if (result != null) {
            if (!result.equalsIgnoreCase("success"))
            {
                // "finish" gets a fixed message, while the network messages from doInBackground
                // are shown as they are. Both close the activity.
                if(result.equals("finish"))
                {
                    Toast.makeText(postActivity, "Unable to get Price details", Toast.LENGTH_LONG).show();
                    postActivity.finish();
                }
                else
                {
                    Toast.makeText(postActivity, result, Toast.LENGTH_LONG).show();
                    postActivity.finish();
                }

            }
            else
            {
                try {

                    // Puts the text held in userCommentString back into the comment box before the
                    // content becomes visible.
                    postActivity.commentEt.setText(postActivity.userCommentString);

                    postActivity.progressBar.setVisibility(View.GONE);
                    postActivity.scrollView.setVisibility(View.VISIBLE);

                    // The response is parsed a second time because doInBackground keeps only the
                    // bitmaps and the URL list, not the parsed object.
                    JSONObject json_obj = new JSONObject(postActivity.response);

                    postActivity.entryId=json_obj.getInt("entry_id");
                    postActivity.similarPostsUrl= json_obj.getString("search_url");
                    postActivity.thankCount = json_obj.getInt("thank_count");

                    // For example, a count of 1 shows "1 Thank", 3 shows "3 Thanks", and 0 hides
                    // the label.
                    if (postActivity.thankCount != 0) {
                        if (postActivity.thankCount == 1)
                            postActivity.thankCountTV.setText(postActivity.thankCount + " Thank");
                        else
                            postActivity.thankCountTV.setText(postActivity.thankCount + " Thanks");
                    } else
                        postActivity.thankCountTV.setVisibility(View.GONE);

                    postActivity.iwant = json_obj.getInt("iwant");

                    // The highlighted background is used only when the iwant flag is 1 and a user
                    // is logged in (currentUserId above 0).
                    if (postActivity.iwant == 1 && postActivity.currentUserId>0)
                        postActivity.iWantButton.setBackgroundResource(R.drawable.selector_blue_flat);

                    // entryId, the thank count and iwant are applied before this check, so they
                    // are set even for a deleted post, which is then closed.
                    if (json_obj.getString("status").equalsIgnoreCase("error"))
                    {
                        Toast.makeText(postActivity, "This post is deleted", Toast.LENGTH_LONG).show();
                        postActivity.finish();
                    }
                    else
                    {
                        postActivity.comments_url= json_obj.getString("comments_url");

                        postActivity.productUrl= json_obj.getString("product_url");
                        postActivity.storeUrl= json_obj.getString("store_url");

                        // Vote data has its own catch, so a missing or malformed vote_status
                        // leaves the vote views unchanged while the rest of the page still fills
                        // in. A status of 0 shows the plain arrow; any other value shows the
                        // active one.
                        try
                        {
                            JSONObject onject = json_obj.getJSONObject("vote_status");

                            int total_votes = onject.getInt("count");

                            postActivity.voteCount.setText(String.valueOf(total_votes));

                            JSONObject up_votes_object;
                            JSONObject down_votes_object;

                            up_votes_object = onject.getJSONObject("votes").getJSONObject("up");
                            down_votes_object = onject.getJSONObject("votes").getJSONObject("down");

                            if (up_votes_object.getInt("status") == 0)
                                postActivity.voteUp.setImageResource(R.drawable.ic_voteup);
                            else
                                postActivity.voteUp.setImageResource(R.drawable.ic_voteup_active);

                            if (down_votes_object.getInt("status") == 0)
                                postActivity.voteDown.setImageResource(R.drawable.ic_votedown);
                            else
                                postActivity.voteDown.setImageResource(R.drawable.ic_votedown_active);


                            postActivity.voteUp_url = up_votes_object.getString("link");
                            postActivity.voteDown_url = down_votes_object.getString("link");
                        }
                        catch (Exception e)
                        {
                        }


                        // When there is no product bitmap, both the image and its list arrow are
                        // hidden.
                        if (postActivity.productImageBitmap != null)
                            postActivity.productImage.setImageBitmap(postActivity.productImageBitmap);
                        else
                        {
                            postActivity.ImageListArrow.setVisibility(View.GONE);
                            postActivity.productImage.setVisibility(View.GONE);
                        }

                        if (postActivity.userImageBitmap != null)
                            postActivity.userImage.setImageBitmap(postActivity.userImageBitmap);
                        else
                            postActivity.userImage.setImageResource(R.drawable.user_dummy);

                        postActivity.productName.setText(json_obj.getString("product_name"));

                        postActivity.product_name = json_obj.getString("product_name");
                        postActivity.product_id = json_obj.getInt("product_id");

                        postActivity.productPrice.setText(json_obj.getString("price"));
                        postActivity.product_price = json_obj.getString("price");

                        postActivity.product_price_uf = json_obj.getString("priceuf");

                        // An empty mrp hides the field. "na", in any letter case, is shown but
                        // leaves hasMrp false; any other value sets hasMrp true.
                        if (!json_obj.getString("mrp").equals(""))
                        {
                            postActivity.productMrp.setText(json_obj.getString("mrp"));
                            if (!json_obj.getString("mrp").equalsIgnoreCase("na"))
                                postActivity.hasMrp = true;
                        }
                        else
                            postActivity.productMrp.setVisibility(View.GONE);

                        postActivity.discount.setText(json_obj.getString("disc") + "% discount");

                        // Values above 50 are shown in green and values of 50 or below in red; for
                        // example, 51 gives "51%" in green and 50 gives "50%" in red.
                        if (json_obj.getInt("reliability") > 50) {
                            postActivity.reliability.setText(json_obj.getInt("reliability") + "%");
                            postActivity.reliability.setTextColor(postActivity.getResources().getColor(R.color.text_green));
                        } else {
                            postActivity.reliability.setText(json_obj.getInt("reliability") + "%");
                            postActivity.reliability.setTextColor(postActivity.getResources().getColor(R.color.red));
                        }


                        postActivity.storeName.setText(json_obj.getString("store_name"));
                        postActivity.storeAddress.setText(json_obj.getString("address"));
                        postActivity.phoneNoAndUrl.setText("Phone no: " + json_obj.getString("phone"));

                        if (json_obj.getString("comment").length()<=0){

                            postActivity.userComment.setVisibility(View.GONE);
                        }else{
                            postActivity.userComment.setText(json_obj.getString("comment"));
                        }



                        postActivity.userName.setText(" " + json_obj.getString("user_name"));

                        postActivity.reportedTime.setText(TimeAgoFormatter.formatTimeAgo(json_obj.getLong("timestamp")));

                        postActivity.userId = json_obj.getInt("user_id");

                        // The follow label is hidden when the viewer is the post's author.
                        if (postActivity.userId==postActivity.currentUserId)
                            postActivity.followLabel.setVisibility(View.GONE);

                        postActivity.isCampaign = json_obj.getInt("is_campaign");

                        // Campaign fields and the interest listener are set only when is_campaign
                        // is 1, so campaignId and isInterested are assigned before the listener
                        // that reads them is attached.
                        if (postActivity.isCampaign==1)
                        {
                            postActivity.campaignId=json_obj.getInt("campaign_id");

                            postActivity.offerLabel.setVisibility(View.VISIBLE);
                            postActivity.offerLayout.setVisibility(View.VISIBLE);
                            postActivity.expiryDateTV.setVisibility(View.VISIBLE);

                            postActivity.expiryDateTV.setText(FeedAdapter.ExpiresOn(json_obj.getLong("ending_timestamp")));

                            postActivity.isInterested = json_obj.getBoolean("is_interested");

                            // When the user has already shown interest, the inactive label is
                            // replaced by the active one.
                            if (postActivity.isInterested) {
                                postActivity.interestedTV.setVisibility(View.GONE);
                                postActivity.interestedActvTV.setVisibility(View.VISIBLE);
                            }

                            postActivity.interestTVLayout.setOnClickListener(new InterestClickListener(this));
                        }

                        postActivity.isThanked = json_obj.getInt("is_thanked");

                        // The thank text is shown only to other users; the post's author gets no
                        // thank control.
                        if (postActivity.userId!=postActivity.currentUserId) {
                            if (postActivity.isThanked == 1)
                                postActivity.thankText.setText("Thanked");
                            else
                                postActivity.thankText.setText("Thank");
                        }
                        else
                            postActivity.thankLayout.setVisibility(View.GONE);

                        postActivity.deleteRights= json_obj.getInt("delete_rights");

                        // Any positive delete_rights value shows the delete control.
                        if (postActivity.deleteRights>0)
                            postActivity.deleteLayout.setVisibility(View.VISIBLE);
                        else
                            postActivity.deleteLayout.setVisibility(View.GONE);

                        postActivity.entryId=json_obj.getInt("entry_id");
                        postActivity.store_name= json_obj.getString("store_name");
                        postActivity.store_address= json_obj.getString("address");

                        postActivity.store_lat= json_obj.getDouble("lat");
                        postActivity.store_lng= json_obj.getDouble("lng");

                        // The comment count is read again from this phase's parse and overwrites
                        // the value doInBackground stored.
                        JSONObject comments_obj = json_obj.getJSONObject("comments");

                        postActivity.commentsCount = comments_obj.getInt("count");
                        // With no comments, both preview rows are hidden and the add button shows
                        // plain "Add comment".
                        if (postActivity.commentsCount == 0) {
                            postActivity.viewAllCommentsLayout.setVisibility(View.GONE);
                            postActivity.commentCount.setText("Add comment");

                            for (int i=0; i<2; i++)
                                postActivity.commentsLayouts[i].setVisibility(View.GONE);
                        } else {
                            postActivity.viewAllCommentsLayout.setVisibility(View.VISIBLE);
                            // For example, a count of 5 shows "View all 5 comments" and "Add
                            // comment (5)".
                            postActivity.viewAllComments.setText("View all " + postActivity.commentsCount + " comments");
                            postActivity.commentCount.setText("Add comment (" + postActivity.commentsCount + ")");

                            JSONArray arr_comments = comments_obj.getJSONArray("data");
                            // commentIds is sized to the number of comments returned, and each row
                            // writes into the view arrays at that same index.
                            postActivity.commentIds=new int[arr_comments.length()];

                            int index = 0;

                            for (index = 0; index < arr_comments.length(); index++)
                            {
                                JSONObject comment_obj = arr_comments.getJSONObject(index);

                                postActivity.commentsLayouts[index].setVisibility(View.VISIBLE);
                                postActivity.commentUserIds[index]=comment_obj.getInt("user_id");
                                postActivity.commentIds[index]=comment_obj.getInt("comment_id");

                                // The per-comment delete button appears only on comments written
                                // by the current user.
                                if (comment_obj.getInt("user_id")==postActivity.currentUserId)
                                    postActivity.deleteComment[index].setVisibility(View.VISIBLE);
                                else
                                    postActivity.deleteComment[index].setVisibility(View.GONE);

                                String data= comment_obj.getString("comment");

                                // Length is measured on the rendered HTML, but the cut is made on
                                // the raw string. For example, a comment whose rendered text is
                                // 120 characters becomes its first 96 raw characters plus "...".
                                if (Html.fromHtml(data).length()>100)
                                    data= data.substring(0, 96) + "...";

                                postActivity.comments[index].setText(Html.fromHtml(data));
                                postActivity.commentUserNames[index].setText(" by " + comment_obj.getString("fname"));
                                postActivity.commentTimeStamp[index].setText(TimeAgoFormatter.formatTimeAgo(comment_obj.getLong("timestamp")));

                                // A null bitmap from doInBackground falls back to the dummy
                                // avatar.
                                if (postActivity.commentsBitmaps[index]!= null)
                                    postActivity.commentImages[index].setImageBitmap(postActivity.commentsBitmaps[index]);
                                else
                                    postActivity.commentImages[index].setImageResource(R.drawable.user_dummy);

                            }
                        }
                    }

                    // CommentSubmitTask3 sets scrollBottom after a new comment. Clearing it first
                    // means only this one reload scrolls. Posting the runnable makes the scroll
                    // run later on the UI thread, after the content set above is in place.
                    if (postActivity.scrollBottom) {
                        postActivity.scrollBottom=false;
                        postActivity.scrollView.post(new ScrollToBottomRunnable3(this));
                    }

                } catch (Exception e) {
                    // Any parse error in this phase, including a missing field after the vote
                    // block, shows a details error and closes the activity.
                    Toast.makeText(postActivity, "Unable to get Price details", Toast.LENGTH_LONG).show();
                    postActivity.finish();
                }


            }
        }


	}
	
	PostDetailsLoader(PostActivity postactivity) {
	        super();
	        postActivity = postactivity;
	}
	
	/**
	 * Delegates to the single-argument constructor; CommentSubmitTask3 uses this form when
	 * reloading.
	 */
	PostDetailsLoader(PostActivity postactivity, byte byte0) {
	    this(postactivity);
	
	}
}
