/*
 * Loads one store's details in the background, downloads the images the reply points to, then
 * fills StoreActivity's views on the UI thread. fetchStoreDetails keeps the raw body in
 * storeActivity.response and puts decoded bitmaps into the activity's fields; onPostExecute parses
 * that same body again and reads those bitmaps, so both halves share state through the activity.
 * The String result only signals the outcome: null, a message to show, "finish" or "success".
 * Click listeners made here hold this task to reach the activity, and PostCommentTask starts a new
 * instance after a comment is posted.
 */
package com.zenvomex.mobileapp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvomex.mobileapp.adapters.TimeAgoFormatter;
import com.zenvomex.mobileapp.network.HttpHelper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

final class StoreDetailsTask extends AsyncTask<String, Void, String> {
    
	final StoreActivity storeActivity;
	/**
	 * Discount label of the price offer row, looked up only when the first affiliate offer has
	 * action_id 4.
	 */
	private TextView offerDiscountText;

	@Override
    protected final String doInBackground(String... params) {
        // Runs off the UI thread, so no views are touched here; params[0] is the details URL.
        return fetchStoreDetails(params);
    }

    @Override
    protected final void onPostExecute(String result) {
        // A null result, from a null response, leaves the screen as it is, with no toast and no
        // finish.
        if (result != null) {
            // Success is matched ignoring case; any other string is a message or the "finish"
            // marker, handled at the end, and both close the activity.
            if(result.equalsIgnoreCase("success")) {
                
            	try	{
            		
                    // These three steps run before the JSON is parsed, so userCommentString is put
                    // back into the comment box and the content is shown even if parsing fails
                    // below.
                    storeActivity.commentEt.setText(storeActivity.userCommentString);
                    storeActivity.progressBar.setVisibility(View.GONE);
                    storeActivity.scrollView.setVisibility(View.VISIBLE);

                    // fetchStoreDetails parsed this body already; only the string is kept, so it
                    // is parsed again here.
                    JSONObject jsonResponse = new JSONObject(storeActivity.response);
                    // On an error status the activity finishes and the rest of the binding is
                    // skipped, but the scrollBottom step after this block still runs.
                    if (jsonResponse.getString("status").equalsIgnoreCase("error")){
                        Toast.makeText(storeActivity,"This store is deleted",Toast.LENGTH_LONG).show();
                        storeActivity.finish();    
                    }
                    else {
                        // userId from the reply is compared with currentUserId: when they match,
                        // the thank row and the follow label are hidden; otherwise the thank label
                        // reads Thanked when is_thanked is 1.
                        storeActivity.userId = jsonResponse.getInt("user_id");
                        storeActivity.isThanked = jsonResponse.getInt("is_thanked");
  
                        // Set thanks text
                        if (storeActivity.userId != storeActivity.currentUserId) {
                        	if (storeActivity.isThanked == 1)
                        		storeActivity.thankText.setText("Thanked");
                        	else
                        		storeActivity.thankText.setText("Thank");
                        }
                        else
                            storeActivity.thankLayout.setVisibility(View.GONE);
                        
                        // Set thank count
                        storeActivity.thankCount = jsonResponse.getInt("thank_count");
                        // Count wording: 0 hides the label, 1 gives "1 Thank", 5 gives "5 Thanks".
                        if (storeActivity.thankCount != 0) {
                        	if (storeActivity.thankCount == 1)
                        		storeActivity.thankCountTV.setText(String.valueOf(storeActivity.thankCount) + " Thank");
                            else
                        		storeActivity.thankCountTV.setText(String.valueOf(storeActivity.thankCount) + " Thanks");
                        } else
                            storeActivity.thankCountTV.setVisibility(View.GONE);  
                         
                        // Set delete layout
                        storeActivity.deleteRights = jsonResponse.getInt("delete_rights");
                        // Zero or negative delete_rights hides the delete option; a positive value
                        // leaves it as it is.
                        if (storeActivity.deleteRights <= 0) 
                            storeActivity.deleteLayout.setVisibility(View.GONE);                
                        
                        // Set follow label
                        if(storeActivity.userId == storeActivity.currentUserId)
                            storeActivity.followLabel.setVisibility(View.GONE);

                        // These values stay on the activity for use beyond this binding, such as
                        // store_id, which OffersClickListener passes on.
                        storeActivity.comments_url = jsonResponse.getString("comments_url");
                        storeActivity.store_id = jsonResponse.getInt("store_id");
                        storeActivity.store_name = jsonResponse.getString("store_name");
                        storeActivity.store_address = jsonResponse.getString("address");
                        storeActivity.store_lat=jsonResponse.getDouble("lat");
                        storeActivity.store_lng=jsonResponse.getDouble("lng");

        				// storeImageBitmap stays unset when the store has no image or its download
        				// failed, and then the image and its arrow are hidden.
        				if(storeActivity.storeImageBitmap!=null)
                    			storeActivity.storeImage.setImageBitmap(storeActivity.storeImageBitmap);
                    			else {
                    				storeActivity.ImageListArrow.setVisibility(ImageView.GONE);
                    				storeActivity.storeImage.setVisibility(ImageView.GONE);
                    			}
         
        				storeActivity.storeName.setText(jsonResponse.getString("store_name"));
        				storeActivity.storeAddress.setText(jsonResponse.getString("address"));
        				storeActivity.userName.setText(" " + jsonResponse.getString("user_name"));
                        storeActivity.reportedTime.setText(TimeAgoFormatter.formatTimeAgo(jsonResponse.getLong("timestamp")));
                        if(storeActivity.userImageBitmap!=null)
                    		storeActivity.userImage.setImageBitmap(storeActivity.userImageBitmap);
                        else
                            storeActivity.userImage.setImageResource(R.drawable.user_dummy);

                        
                        // An empty speciality, description or phone hides its view; phone_no is
                        // set only when a number is present.
                        if(!jsonResponse.getString("speciality").equals(""))
                            storeActivity.category.setText(jsonResponse.getString("speciality"));
                        else
                            storeActivity.categoriesLayout.setVisibility(View.GONE);
                        

                        if(!jsonResponse.getString("description").equals(""))
                            storeActivity.descriptionLabel.setText(jsonResponse.getString("description"));
                        else
                            storeActivity.descriptionLabel.setVisibility(View.GONE);
                        

                        if(!jsonResponse.getString("phone").equals("")) {
                            storeActivity.phoneNoAndUrl.setText(jsonResponse.getString("phone"));
                            storeActivity.phone_no=jsonResponse.getString("phone");
                        }
                        else
                            storeActivity.phoneNoAndUrl.setVisibility(View.GONE);
                   
                        
                        
                        // A missing is_affiliate key counts as not an affiliate, the same test
                        // fetchStoreDetails uses, so the bitmaps it loaded match the rows bound
                        // here.
                        if(jsonResponse.has("is_affiliate") && jsonResponse.getInt("is_affiliate")==1) {
                            
                                // Affiliate stores show no contributors; the first entry of offers
                                // fills one offer row instead, and the prices label is reworded.
                                storeActivity.topContributorsLabelLayout.setVisibility(View.GONE);
                                storeActivity.topContributorsLayout.setVisibility(View.GONE);
                                for(int i=0;i<3;i++) 
                                    storeActivity.topContributors[i].setVisibility(View.GONE);
                                

                                storeActivity.topPricesLabel.setText("Other Prices here");
                                
                                JSONArray offersJA = jsonResponse.getJSONArray("offers");
                                if(offersJA.length()>0) {
                                    
                            		// Only the first offer is shown, even when offers holds more.
                            		JSONObject offerJO = offersJA.getJSONObject(0);
                                    storeActivity.offersLayout = (RelativeLayout)storeActivity.findViewById(R.id.offersLayout_storeDetails);
                                    storeActivity.offersLayout.setOnClickListener(new OffersClickListener(StoreDetailsTask.this));
                                    storeActivity.offersLayout.setVisibility(View.VISIBLE);
                                    
                                    
                                    	
                                    	// action_id 4 picks the price row, which shows disc as a
                                    	// percentage (disc 15 gives "15% Off") and opens
                                    	// PostActivity; any other value picks the sale row, which
                                    	// opens SaleActivity.
                                    	if(offerJO.getInt("action_id")==4){
                                            storeActivity.priceOffersLayout = (RelativeLayout)storeActivity.findViewById(R.id.offer1_storeDetails);
                                            storeActivity.priceOffersLayout.setVisibility(View.VISIBLE);
                                            storeActivity.offerImageView = (ImageView)storeActivity.findViewById(R.id.offerImage1_storeDetails);
                                            storeActivity.offerName = (TextView)storeActivity.findViewById(R.id.offerName1_storeDetails);
                                            offerDiscountText = (TextView)storeActivity.findViewById(R.id.offerDiscount1_storeDetails);
                                            offerDiscountText.setText(String.valueOf(offerJO.getInt("disc")) + "% Off");
                                            storeActivity.priceOffersLayout.setOnClickListener(new PostClickListener2(StoreDetailsTask.this,offerJO));
                                    	}
                                    	else {                                    	
                                            storeActivity.saleOffersLayout = (RelativeLayout)storeActivity.findViewById(R.id.offer2_storeDetails);
                                            storeActivity.saleOffersLayout.setVisibility(View.VISIBLE);
                                            storeActivity.offerImageView = (ImageView)storeActivity.findViewById(R.id.offerImage2_storeDetails);
                                            storeActivity.offerName = (TextView)storeActivity.findViewById(R.id.offerName2_storeDetails);
                                            storeActivity.saleOffersLayout.setOnClickListener(new SaleClickListener(StoreDetailsTask.this,offerJO));
                                        }
                                    
                                    // offerName and offerImageView point at whichever row was
                                    // picked above; with no offerBitmap the image view keeps its
                                    // layout image.
                                    storeActivity.offerName.setText(offerJO.getString("name"));
                                    if(storeActivity.offerBitmap!=null)
                                   		storeActivity.offerImageView.setImageBitmap(storeActivity.offerBitmap);
                                 
                                	
                                }
                    
                        } else { // if not an affiliate
                            
                        	JSONArray topContributors = jsonResponse.getJSONArray("top_users");
                            // No top users hides the contributor section and all three rows.
                            if (topContributors.length() == 0) {
                        		
                                storeActivity.topContributorsLabelLayout.setVisibility(View.GONE);
                                storeActivity.topContributorsLayout.setVisibility(View.GONE);
                                for(int i=0;i<3;i++) 
                                    storeActivity.topContributors[i].setVisibility(View.GONE);
                                
                            }
                            else {
                            
                            // Rows are filled in reply order and the rest hidden: with 2 users,
                            // rows 0 and 1 are filled and row 2 is hidden. fetchStoreDetails
                            // allocated topContributorsBitmaps whenever top_users was non-empty,
                            // so it exists when this loop runs.
                            int count = topContributors.length();
                            for(int i = 0; i < count; i++) {
                            	JSONObject topContributorsJO = topContributors.getJSONObject(i);
                                storeActivity.topUserIds[i] = topContributorsJO.getInt("user_id");
                                storeActivity.topContributorsNames[i].setText(topContributorsJO.getString("fname"));
                                // count is read with getString, so a number shows as its text:
                                // count 12 and level 3 give "12 Posts / Level 3".
                                storeActivity.topContributorsPoints[i].setText(String.valueOf(topContributorsJO.getString("count")) + " Posts / Level " + topContributorsJO.getString("level"));
                                if(storeActivity.topContributorsBitmaps[i]!=null)
                                	storeActivity.topContributorsImages[i].setImageBitmap(storeActivity.topContributorsBitmaps[i]);
                                else
                                    storeActivity.topContributorsImages[i].setImageResource(R.drawable.user_dummy);

                            }
                                
                            for(int i=count;i<3;i++) 
                                storeActivity.topContributors[i].setVisibility(View.GONE);
                            
                          }
                        }
                            
                    // Top prices are bound for affiliates and non-affiliates alike; an empty list
                    // hides the section and all three rows.
                    JSONArray topPrices = jsonResponse.getJSONArray("top_prices");
                    if(topPrices.length() == 0) {
                        storeActivity.topPricesLayout.setVisibility(View.GONE);
                        for(int i=0;i<3;i++) {
                            storeActivity.topPrices[i].setVisibility(View.GONE);
                        }
                    }
                    else {
                    int count = topPrices.length();	
                    for(int i = 0; i < count; i++) {
                    	JSONObject topPricesJO = topPrices.getJSONObject(i);
                        storeActivity.topPricesNames[i].setText(topPricesJO.getString("product_name"));
                        
                        String reportedPrice = topPricesJO.getString("reported_price");
                        int disc = topPricesJO.getInt("disc");
                        // Example: reported_price "249" and disc 10 give "249 after saving 10%".
                        storeActivity.topPricesPrice[i].setText(String.valueOf(reportedPrice) + " after saving "+ disc +"%");
                        // topPricesBitmaps is allocated only when fetchStoreDetails saw prices, so
                        // it is checked before indexing; without it the image views are left as
                        // they are.
                        if(storeActivity.topPricesBitmaps!=null) {
                        	if(storeActivity.topPricesBitmaps[i]!=null)
                        		storeActivity.topPricesImages[i].setImageBitmap(storeActivity.topPricesBitmaps[i]);
                        	else
                                storeActivity.topPricesImages[i].setImageResource(R.drawable.product_dummy);
                        }
                        // postUrl keeps row i's link on the activity, indexed like the price rows.
                        storeActivity.postUrl[i] = topPricesJO.getString("post_url");
                    	}
                    for(int i=count;i<3;i++) 
                        storeActivity.topPrices[i].setVisibility(View.GONE);
                    
                   }
                    
                    // Comments
                	JSONObject commentsJO = jsonResponse.getJSONObject("comments");
                	storeActivity.commentsCount = commentsJO.getInt("count");
                	// With no comments, the view-all link and both preview rows are hidden.
                	if(storeActivity.commentsCount==0) {
                		
                		storeActivity.viewAllCommentsLayout.setVisibility(View.GONE);
                		for(int i=0;i<2;i++) {
                			storeActivity.commentsLayouts[i].setVisibility(View.GONE);
                			}
                	}
                	else {
                		
                		storeActivity.viewAllCommentsLayout.setVisibility(View.VISIBLE);
                		storeActivity.viewAllComments.setText("View all " + storeActivity.commentsCount + " comments");
                		JSONArray comments = commentsJO.getJSONArray("data");
                		// commentIds is resized to the returned comments so its indexes match the
                		// preview rows; commentUserIds is indexed the same way.
                		storeActivity.commentIds = new int[comments.length()];
                		
                		for(int i=0;i<comments.length();i++) {
                			JSONObject singleComment = comments.getJSONObject(i);
                			storeActivity.commentsLayouts[i].setVisibility(View.VISIBLE);
                			int commentUserId = singleComment.getInt("user_id");
                			storeActivity.commentUserIds[i] = commentUserId;
                			storeActivity.commentIds[i] = singleComment.getInt("comment_id");
                			// The delete control shows only on comments written by the current
                			// user.
                			if (commentUserId == storeActivity.currentUserId)
                				storeActivity.deleteComment[i].setVisibility(View.VISIBLE);
                			else
                				storeActivity.deleteComment[i].setVisibility(View.GONE);
                			
                			String comment = singleComment.getString("comment");
                			// Length is measured on the rendered text, but the cut is made on the
                			// raw string: a comment that renders to 120 characters keeps its first
                			// 96 raw characters plus "...".
                			if(Html.fromHtml(comment).length()>100)
                				comment = comment.substring(0, 96) + "...";
                			
                			storeActivity.comments[i].setText(Html.fromHtml(comment));
                			storeActivity.commentUserNames[i].setText(" by " + singleComment.getString("fname"));
                			storeActivity.commentTimeStamp[i].setText(TimeAgoFormatter.formatTimeAgo(singleComment.getLong("timestamp")));
                            if(storeActivity.commentsBitmaps[i]!=null)
                            	storeActivity.commentImages[i].setImageBitmap(storeActivity.commentsBitmaps[i]);
                            else
                                storeActivity.commentImages[i].setImageResource(R.drawable.user_dummy);
                		}

                	}

                	}

                
                // PostCommentTask sets scrollBottom before starting this reload; clearing it here
                // means only this load scrolls, and posting defers the scroll until after this
                // method has updated the views.
                if(storeActivity.scrollBottom) {
                		storeActivity.scrollBottom = false;
                		storeActivity.scrollView.post(new ScrollDownRunnable2(StoreDetailsTask.this));
                }
                    
        	   
        	}catch(Exception e) {
        	        // Any exception while binding, such as a missing JSON key, shows a toast and
        	        // closes the screen.
        	        Toast.makeText(storeActivity,"Unable to get Store details",Toast.LENGTH_LONG).show();
        	        e.printStackTrace();
        	        storeActivity.finish();

        	   }
            
        	
        }
            else {
                // "finish" comes from a parsing or download failure in fetchStoreDetails; other
                // strings are already messages for the user.
                if(result.equals("finish")) {
                    Toast.makeText(storeActivity,"Unable to get Store details",Toast.LENGTH_LONG).show();
                    storeActivity.finish();
                }
                else {
                    Toast.makeText(storeActivity,result,Toast.LENGTH_LONG).show();
                    storeActivity.finish();
                }
            }
        }
        
    }

    
    /**
     * Reachable only through the package constructor below.
     */
    private StoreDetailsTask(StoreActivity storeActivity) {
        this.storeActivity = storeActivity;
    }

    /**
     * The byte argument is never read; it only picks this overload, and PostCommentTask passes
     * (byte) 0.
     */
    StoreDetailsTask(StoreActivity storeActivity, byte unused) {
        this(storeActivity);
    }


	/**
	 * Runs on the background thread and returns null when HttpHelper gives no body, a message for
	 * its three error markers, "finish" when parsing or a download fails, and otherwise "success".
	 */
	private String fetchStoreDetails(String nParams[]) {
		// The raw body goes straight onto the activity, where onPostExecute reads it after this
		// returns.
		storeActivity.response = HttpHelper.getRequest(nParams[0], storeActivity);
		
		if (storeActivity.response == null) {
			return null;
		}
		else if (storeActivity.response.equals("clientprotocolexception"))
			return "Unable to process, please try later";
		else if (storeActivity.response.equals("ioexception"))
			return "No network available";
		else if (storeActivity.response.equals("exception"))
			return "Unable to process, please try later";
		else {
			try {
				JSONObject jsonResponseTemp = new JSONObject(storeActivity.response);
				// large_images must be present; an empty array leaves image_urls as it was.
				JSONArray imagesJA=jsonResponseTemp.getJSONArray("large_images");
				int count = imagesJA.length();
				if (count>0) {

					storeActivity.image_urls=new String[count];
					for(int i=0; i<count;i++){
						final JSONObject imageslocationJO = imagesJA.getJSONObject(i);
						storeActivity.image_urls[i] = imageslocationJO.getString("image");
					}
				
				}
				
				// Store image failures are caught here, so a bad URL or failed download leaves
				// storeImageBitmap unchanged and loading goes on.
				if(!jsonResponseTemp.getString("image").equals("")) {
        			try {
						URL imagesUrl = new URL(jsonResponseTemp.getString("image"));
						InputStream imagesInputStream = (InputStream) imagesUrl.getContent();
						try {
							storeActivity.storeImageBitmap = BitmapFactory.decodeStream(imagesInputStream);
						} finally {
							imagesInputStream.close();
						}
				
					} catch (MalformedURLException e) {
					} catch (IOException e) {
			    	}	  
				
						    
        		}
				
				// If this store is an affiliate, load its offer image
				if(jsonResponseTemp.has("is_affiliate") && jsonResponseTemp.getInt("is_affiliate")==1) {
            		// This download has no try of its own: an IOException here ends the method
            		// with "finish", and a FileNotFoundException ends it with "success" and no
            		// further images; the user and price downloads below behave the same.
            		JSONArray offersJA = jsonResponseTemp.getJSONArray("offers");
            		if(offersJA.length() > 0) {
            			JSONObject offerJO = offersJA.getJSONObject(0);
                    	if(!offerJO.getString("image").equals("")) {
							URL offersUrl = new URL(offerJO.getString("image"));
							InputStream offersInputStream = (InputStream) offersUrl.getContent();
							storeActivity.offerBitmap = BitmapFactory.decodeStream(offersInputStream);
                		}
            		}
	            }
				else {
					JSONArray usersJA = jsonResponseTemp.getJSONArray("top_users");
					int countUsers = usersJA.length();
					
					if(countUsers > 0) {
						// Four slots indexed by the user's position in top_users; users with an
						// empty image keep a null slot, which onPostExecute shows as the default
						// user image.
						storeActivity.topContributorsBitmaps=new Bitmap[4];
						for(int i=0;i<countUsers;i++) {
							final JSONObject userlocationJO = usersJA.getJSONObject(i);
							
							if(!userlocationJO.getString("image").equals("")) {
								URL topContUrl = new URL(userlocationJO.getString("image"));
								InputStream topContInputStream = (InputStream) topContUrl.getContent();
								try {
									storeActivity.topContributorsBitmaps[i] = BitmapFactory.decodeStream(topContInputStream);
								} finally {
									topContInputStream.close();
								}
							}    		  
					    }
					}
				}
				
				JSONArray priceJA = jsonResponseTemp.getJSONArray("top_prices");
				int countPrices = priceJA.length();
				
				if(countPrices>0) {
					// Three slots, indexed like the price rows in onPostExecute; an empty image
					// URL leaves a null slot, shown there as the product placeholder.
					storeActivity.topPricesBitmaps=new Bitmap[3];
					for(int i = 0; i < countPrices; i++) {
						final JSONObject pricelocationJO = priceJA.getJSONObject(i);
	        			
	        			if(!pricelocationJO.getString("image").equals("")) {
	        				URL priceUrl = new URL(pricelocationJO.getString("image"));
							InputStream priceInputStream = (InputStream) priceUrl.getContent();
							try {
								storeActivity.topPricesBitmaps[i] = BitmapFactory.decodeStream(priceInputStream);
							} finally {
								priceInputStream.close();
							}
	        			}

					}
				}
				
				JSONObject commentsJO = jsonResponseTemp.getJSONObject("comments");
				storeActivity.commentsCount = commentsJO.getInt("count");
				
				if (storeActivity.commentsCount>0) {
				
					// Two slots for the two comment previews; each comment's download has its own
					// try, so one failure, or a third entry past the slots, only skips that image.
					storeActivity.commentsBitmaps = new Bitmap[2];

					JSONArray commentsJA = commentsJO.getJSONArray("data");
					
					for (int i = 0; i < commentsJA.length(); i++) {

						try {
						final JSONObject commentslocationJO = commentsJA.getJSONObject(i);
		        			
						if(!commentslocationJO.getString("src").equals("")) {
							URL commentsUrl = new URL(commentslocationJO.getString("src"));
							InputStream commentsInputStream = (InputStream) commentsUrl.getContent();
							storeActivity.commentsBitmaps[i] = BitmapFactory.decodeStream(commentsInputStream);
		        		}
					}catch (Exception e){ }
					}
					
				}
				
				// user_image failures are ignored, and onPostExecute then falls back to the
				// default user image.
				if(!jsonResponseTemp.getString("user_image").equals("")) {
        			try {
						URL userUrl = new URL(jsonResponseTemp.getString("user_image"));
						InputStream userInputStream = (InputStream) userUrl.getContent();
						storeActivity.userImageBitmap = BitmapFactory.decodeStream(userInputStream);
				
					} catch (MalformedURLException e) {
					} catch (IOException e) {
			    	}		    
        		}
				
		
			} catch (FileNotFoundException e1) {
				
			} catch (Exception e) {
				// Any other failure, such as a JSON key missing from the reply, returns "finish";
				// the FileNotFoundException catch above falls through to "success" instead,
				// keeping the bitmaps loaded so far.
				return "finish";
				
			}
			return "success";
		}
	}
	
	
}
