/*
 * Fetches one market's details as JSON and fills the MarketActivity with them. The background step
 * stores the raw reply, maps HttpHelper's failure markers to messages, and downloads the market
 * image, up to two comment author icons and the poster's icon. The UI step parses the same reply
 * again to fill labels, hide empty sections and optionally scroll down. Any failure other than a
 * missing reply shows a toast and closes the activity.
 */
package com.zenvomex.mobileapp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.zenvomex.mobileapp.adapters.FeedAdapter;
import com.zenvomex.mobileapp.network.HttpHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

final class MarketDetailsTask extends AsyncTask<String, Void, String> {
	
	final MarketActivity activity;

	@Override
	protected final String doInBackground(String... strings) {
		// The reply is kept on the activity because onPostExecute parses it again rather than
		// receiving the parsed object.
		activity.response = HttpHelper.getRequest(strings[0], activity);
		if(activity.response != null) {
			if(activity.response.equals("clientprotocolexception"))
				return "Unable to process, please try later";
	        else if(activity.response.equals("ioexception"))
	        	return "No network available";
	        else if(activity.response.equals("exception"))
	        	return "Unable to process, please try later";
	        else {
	        	try{
	        		JSONObject jo = new JSONObject(activity.response);
	        		
	        		// The large_images array must exist; when it is empty, image_urls is left as
	        		// it was.
	        		JSONArray lia = jo.getJSONArray("large_images");
	        		int largeImagesLength = lia.length();
	            	if(largeImagesLength > 0) {
	            		activity.image_urls = new String[largeImagesLength];
						for(int i=0; i<largeImagesLength; i++) {
							JSONObject io = lia.getJSONObject(i); 
							activity.image_urls[i] = io.getString("image");
						}
	            	}
							
	        			// Images are fetched here, off the UI thread; a bad url or read error only
	        			// leaves that bitmap unset by this run.
	        			if(!jo.getString("image").equals("")) {
	        				try {
								URL marketImageURL = new URL(jo.getString("image"));
								InputStream is = (InputStream)marketImageURL.getContent();
								try {
									activity.marketImageBitmap = BitmapFactory.decodeStream(is);
								} finally {
									is.close();
								}
							}
	        				catch (MalformedURLException me) {
							}
	        				catch (IOException ie) {
							}
	        			}

	        	        JSONObject commentsObj = jo.getJSONObject("comments");
	        	        activity.commentsCount = commentsObj.getInt("count");
	        	        if(activity.commentsCount > 0) {
	        	        	// Two slots, matching the two comment rows onPostExecute handles; an
	        	        	// icon for a third entry throws inside the per-entry try and is
	        	        	// dropped, as is any icon that fails to load.
	        	        	activity.commentsBitmaps = new Bitmap[2];
		        	        JSONArray commentsArr = commentsObj.getJSONArray("data");
		        			for(int i=0; i < commentsArr.length(); i++) {
		        				try{
		        					JSONObject co = commentsArr.getJSONObject(i);
									if(!co.getString("src").equals("")) {
		    							URL userIconURL = new URL(co.getString("src"));
		    							InputStream is = (InputStream)userIconURL.getContent();
		    							try {
		    								activity.commentsBitmaps[i] = BitmapFactory.decodeStream(is);
		    							} finally {
		    								is.close();
		    							}
		    						}
								} catch (Exception e) {
								}
		        			}
	        	        }

	        	        if(!jo.getString("user_image").equals("")) {
							try {
								URL userIconURL = new URL(jo.getString("user_image"));
								InputStream is = (InputStream)userIconURL.getContent();
								try {
									activity.userImageBitmap = BitmapFactory.decodeStream(is);
								} finally {
									is.close();
								}
							}
							catch (MalformedURLException me) {
							}
							catch (IOException ie) {
							}
	        			}
				} catch (Exception e) {
					// Any missing field or malformed JSON ends here; finish tells onPostExecute to
					// show a generic error and close.
					return "finish";
				}
	        }
			
			return "success";
		}
		else {
			// With no reply at all, onPostExecute does nothing and the screen stays as it is.
			return null;
		}
	}

	@Override
	protected final void onPostExecute(String result) {
		if(result != null) {
			if(result.equalsIgnoreCase("success")) {
				try {
					// Restores text held in userCommentString into the comment box.
					activity.commentEt.setText(activity.userCommentString);
					
					activity.progressBar.setVisibility(View.GONE);
					activity.scrollView.setVisibility(View.VISIBLE);
					
					// Parsed again on the UI thread, so any missing field below drops into the
					// catch, which closes the screen.
					JSONObject jo = new JSONObject(activity.response);
					// An error status means the market is deleted: a toast says so and the
					// activity closes.
					if(jo.getString("status").equalsIgnoreCase("error")) {
						Toast.makeText(activity, "This market is deleted", Toast.LENGTH_LONG).show();
						activity.finish();
					}
					else {
						activity.userId = jo.getInt("user_id");

						activity.isThanked = jo.getInt("is_thanked");
						// The thank button is offered only on other users' markets; on one's own,
						// the whole thank layout is hidden.
						if(activity.userId != activity.currentUserId) {
							if(activity.isThanked == 1)
								activity.thankText.setText("Thanked");
							else
								activity.thankText.setText("Thank");
						}
						else {
							activity.thankLayout.setVisibility(View.GONE);
						}
						activity.thankCount = jo.getInt("thank_count");
						// 0 hides the label, 1 shows 1 Thank, 3 shows 3 Thanks.
						if(activity.thankCount != 0) {
							if(activity.thankCount == 1)
								activity.thankCountTV.setText(activity.thankCount+" Thank");
							else
								activity.thankCountTV.setText(activity.thankCount+" Thanks");
						}
						else {
							activity.thankCountTV.setVisibility(View.GONE);
						}
						
						if(jo.getString("comment").length() > 0) {
							activity.userComment.setText(jo.getString("comment"));
						}
						else {
							activity.userComment.setVisibility(View.GONE);
						}
						
						activity.deleteRights = jo.getInt("delete_rights");
						if(activity.deleteRights > 0) {
							activity.deleteLayout.setVisibility(View.VISIBLE);
						}
						else {
							activity.deleteLayout.setVisibility(View.GONE);
						}
						
						if(activity.userId == activity.currentUserId)
							activity.followLabel.setVisibility(View.GONE);
						
						// These values are stored on the activity as well as shown.
						activity.comments_url = jo.getString("comments_url");
						
						activity.market_id = jo.getInt("market_id");
						activity.market_name = jo.getString("market_name");
						activity.market_address = jo.getString("address");
						activity.market_lat = jo.getDouble("lat");
						activity.market_lng = jo.getDouble("lng");
						
						// Without a market image, both the image and its list arrow are hidden.
						if(activity.marketImageBitmap != null) {
							activity.marketImage.setImageBitmap(activity.marketImageBitmap);
						}
						else {
							activity.ImageListArrow.setVisibility(View.GONE);
							activity.marketImage.setVisibility(View.GONE);
						}
						
						activity.marketName.setText(activity.market_name);
						activity.marketAddress.setText(jo.getString("address"));
						activity.userName.setText(" "+jo.getString("user_name"));
						activity.reportedTime.setText(FeedAdapter.ReportedOn(jo.getLong("timestamp")));

						if(activity.userImageBitmap != null)
							activity.userImage.setImageBitmap(activity.userImageBitmap);
						else
							activity.userImage.setImageResource(R.drawable.user_dummy);
						
						if(!jo.getString("products").equals("")) {
							activity.category.setText(jo.getString("products"));
						}
						else {
							activity.categoriesLayout.setVisibility(View.GONE);
						}
						
						// Brand rows are filled from index 0, and rows from the array length
						// through 3 are hidden, so 2 brands hide rows 2 and 3 and none hides the
						// whole section.
						JSONArray ja = jo.getJSONArray("brands");
						if(ja.length() == 0) {
							activity.topBrandsLabelLayout.setVisibility(View.GONE);
							activity.topBrandsLayout.setVisibility(View.GONE);
							for(int i=0; i<4; i++) {
								activity.topBrands[i].setVisibility(View.GONE);
							}
						}
						else {
							int min_disc=0, max_disc=0;
							int ja_length = ja.length();
							JSONObject jo2;
							for(int i=0; i<ja_length; i++) {
								jo2 = ja.getJSONObject(i);
								
								activity.topBrandNames[i].setText(jo2.getString("name"));
								
								min_disc = jo2.getInt("min_disc");
								max_disc = jo2.getInt("max_disc");
								// Discount text: 0 and 0 gives No info, 10 and 10 gives 10%
								// discount, 10 and 30 gives 10 - 30% discount.
								if(min_disc == max_disc) {
									if(min_disc == 0)
										activity.topBrandDiscounts[i].setText("No info");
									else
										activity.topBrandDiscounts[i].setText(min_disc + "% discount");
								}
								else
									activity.topBrandDiscounts[i].setText(min_disc + " - "+max_disc + "% discount");
							}
							
							for(int i=ja_length; i<4; i++) {
								activity.topBrands[i].setVisibility(View.GONE);
							}
						}
						
						// Stores follow the same row scheme as brands, and each store url is kept
						// in storeUrl by row.
						ja = jo.getJSONArray("stores");
						if(ja.length() == 0) {
							activity.topStoresLabelLayout.setVisibility(View.GONE);
							activity.topStoresLayout.setVisibility(View.GONE);
							for(int i=0; i<4; i++) {
								activity.topStores[i].setVisibility(View.GONE);
							}
						}
						else {
							int ja_length = ja.length();
							JSONObject jo2;
							for(int i=0; i<ja_length; i++) {
								jo2 = ja.getJSONObject(i);
								
								activity.topStoreNames[i].setText(jo2.getString("store_name"));
								activity.topStoreSpecialities[i].setText(jo2.getString("speciality"));
								activity.storeUrl[i] = jo2.getString("store_url");
							}
							
							for(int i=ja_length; i<4; i++) {
								activity.topStores[i].setVisibility(View.GONE);
							}
						}
						
						String good_about = jo.getString("good_about");
						String bad_about = jo.getString("bad_about");
						// Both remarks empty hides the label and both rows; otherwise only the
						// empty one's row is hidden.
						if(good_about.length() == 0 && bad_about.length() == 0) {
							activity.remarksLabelLayout.setVisibility(View.GONE);
							activity.remarksLayouts[0].setVisibility(View.GONE);
							activity.remarksLayouts[1].setVisibility(View.GONE);
						}
						else {
							if(good_about.length() != 0)
								activity.remarks[0].setText(good_about);
							else
								activity.remarksLayouts[0].setVisibility(View.GONE);
							if(bad_about.length() != 0)
								activity.remarks[1].setText(bad_about);
							else
								activity.remarksLayouts[1].setVisibility(View.GONE);
						}
						
						String facTemp = "";
						JSONArray fa = jo.getJSONArray("facilities");
						if(fa.length() == 0) {
							activity.facilitiesLabel.setVisibility(View.GONE);
							activity.facilities.setVisibility(View.GONE);
						}
						else {
							int fa_length = fa.length();
							for(int i=0; i<fa_length; i++) {
								facTemp += fa.getJSONObject(i).getString("name")+", ";
							}
							// Drops the trailing separator: Parking and Wifi build Parking, Wifi,
							// and end as Parking, Wifi.
							facTemp = facTemp.substring(0, facTemp.length()-2);
							activity.facilities.setText(facTemp);
						}
						
						JSONObject commentsObj = jo.getJSONObject("comments");
						activity.commentsCount = commentsObj.getInt("count");
						if(activity.commentsCount == 0) {
							activity.viewAllCommentsLayout.setVisibility(View.GONE);
							for(int i=0; i<2; i++) {
								activity.commentsLayouts[i].setVisibility(View.GONE);
							}
						}
						else {
							activity.viewAllCommentsLayout.setVisibility(View.VISIBLE);
							// The text uses the server's count rather than the rows filled, so 5
							// gives View all 5 comments.
							activity.viewAllComments.setText("View all "+activity.commentsCount+" comments");
							
							JSONArray commentsArr = commentsObj.getJSONArray("data");
							// Comment ids and comment user ids are stored by row index.
							activity.commentIds = new int[commentsArr.length()];
							for(int i=0; i < commentsArr.length(); i++) {
								JSONObject co = commentsArr.getJSONObject(i);
								
								activity.commentsLayouts[i].setVisibility(View.VISIBLE);
								
								int commentUserId = co.getInt("user_id");
								activity.commentUserIds[i] = commentUserId;
								activity.commentIds[i] = co.getInt("comment_id");
								
								// The delete control appears only on the current user's own
								// comments.
								if(commentUserId == activity.currentUserId)
									activity.deleteComment[i].setVisibility(View.VISIBLE);
								else
									activity.deleteComment[i].setVisibility(View.GONE);
								
								String comment = co.getString("comment");
								// Length is measured on the rendered text, but the cut is made on
								// the raw string: a plain 120-character comment becomes its first
								// 96 characters plus ..., 99 in all.
								if(Html.fromHtml(comment).length() > 100) {
									comment = comment.substring(0, 96)+"...";
								}
								
								activity.comments[i].setText(Html.fromHtml(comment));
								activity.commentTimeStamp[i].setText(FeedAdapter.ReportedOn(co.getLong("timestamp")));
								activity.commentUserNames[i].setText(" by "+co.getString("fname"));
								// Icons come from the background step at the same index; a missing
								// one shows the dummy user image.
								if(activity.commentsBitmaps[i] != null) {
									activity.commentImages[i].setImageBitmap(activity.commentsBitmaps[i]);
								}
								else {
									activity.commentImages[i].setImageResource(R.drawable.user_dummy);
								}
							}
						}
					}
					// Set by CommentSubmitTask and cleared before posting, so only this refresh
					// scrolls; posting to the view's queue runs the scroll after this method
					// returns.
					if(activity.scrollBottom) {
						activity.scrollBottom = false;
						activity.scrollView.post(new ScrollToBottomRunnable(this));
					}
				} catch (Exception e) {
					// Any parse or view error while filling the screen ends with a generic message
					// and closes the activity.
					Toast.makeText(activity, "Unable to get Market details", Toast.LENGTH_LONG).show();
					activity.finish();
				}
			}
			else if(result.equals("finish")){
				Toast.makeText(activity, "Unable to get Market details", Toast.LENGTH_LONG).show();
				activity.finish();
			}
			else {
				Toast.makeText(activity, result, Toast.LENGTH_LONG).show();
				activity.finish();
			}
		}
	}

	MarketDetailsTask(MarketActivity activity) {
		super();
		this.activity = activity;
	}
}
