/*
 * Fetches a sale's JSON page and fills the sale screen from it. The background step performs the
 * GET, keeps the raw body in the activity's response field and turns transport error markers into
 * messages. It also downloads the large image list, the sale image, the comment avatars and the
 * poster's picture. onPostExecute then parses the same body again on the UI thread to set text,
 * visibility and listeners. Results travel as strings: null shows nothing, "success" renders the
 * page, and "finish" or an error message shows a toast and closes the activity. CommentPoster
 * starts it again after a comment is posted.
 */
package com.zenvomex.mobileapp;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.zenvomex.mobileapp.adapters.FeedAdapter;
import com.zenvomex.mobileapp.adapters.TimeAgoFormatter;
import com.zenvomex.mobileapp.network.HttpHelper;

import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONArray;
import org.json.JSONObject;

final class SaleDetailsLoader extends AsyncTask {
    final SaleActivity activity;

    private SaleDetailsLoader(SaleActivity sale) {
        super();
        this.activity = sale;
    }

    /**
     * The byte argument is ignored; this package-visible constructor only forwards to the private
     * one.
     */
    SaleDetailsLoader(SaleActivity sale, byte marker) {
        this(sale);
    }

    /**
     * Runs on the background thread and takes the page URL as its first string. It returns null
     * when the helper returns null, and a message for each of the three error markers. It returns
     * "finish" if an unguarded JSON read throws, and "success" otherwise.
     */
    private String loadSaleDetails(String ... strings) {
        this.activity.response = HttpHelper.getRequest(strings[0], this.activity);
        if(this.activity.response == null) {
            return null;
        } else if(this.activity.response.equals("clientprotocolexception")) {
            return "Unable to process, please try later";
        } else if(this.activity.response.equals("ioexception")) {
            return "No network available";
        } else if(this.activity.response.equals("exception")) {
            return "Unable to process, please try later";
        }

        try {
            // onPostExecute parses activity.response again, so the UI step depends on that field
            // still holding this body.
            JSONObject mainResponse = new JSONObject(this.activity.response);
            JSONArray images = mainResponse.getJSONArray("large_images");
            int imagesCount = images.length();
            // Only a non-empty list replaces image_urls; with zero images the array is left as it
            // was.
            if(imagesCount > 0) {
                this.activity.image_urls = new String[imagesCount];
                for(int i = 0; i < imagesCount; ++i) {
                    this.activity.image_urls[i] = images.getJSONObject(i).getString("image");
                }
            }

            // Getting sale image
            if(!mainResponse.getString("image").equals("")) {
                // A failed sale-image download is swallowed and leaves saleImageBitmap as it was.
                // The UI step hides the image when that field is null.
                try {
                    this.activity.saleImageBitmap = StreamUtils.decodeUrl(mainResponse.getString("image"));
                } catch(MalformedURLException malformedurlexception) {
                }catch(IOException ioexception) {
                }
            }

            JSONObject comments = mainResponse.getJSONObject("comments");
            this.activity.commentsCount = comments.getInt("count");
            if(this.activity.commentsCount > 0) {
                // A new two-slot array is allocated on each load with comments, matching the two
                // comment rows the screen shows. Comment i writes slot i.
                this.activity.commentsBitmaps = new Bitmap[2];
                JSONArray comments_array = comments.getJSONArray("data");
                for(int i = 0; i < comments_array.length(); ++i) {
                    // Any exception for a single comment, such as a missing "src" key, is caught
                    // here, so the remaining avatars are still attempted and the load is not
                    // turned into "finish".
                    try {
                        JSONObject comment = comments_array.getJSONObject(i);

                        // Downloading the comment image
                        if(!comment.getString("src").equals("")) {
                            // An empty "src" leaves the slot null, and the UI step then shows the
                            // placeholder drawable.
                            this.activity.commentsBitmaps[i] = StreamUtils.decodeUrl(comment.getString("src"));
                        }
                    } catch(Exception e) {
                        // Nothing to do
                    }
                }
            }

            // Getting user image
            if(!mainResponse.getString("user_image").equals("")) {
                try {
                    // Like the sale image, a failed download of the poster's picture is swallowed,
                    // and a null userImageBitmap later shows the placeholder.
                    this.activity.userImageBitmap = StreamUtils.decodeUrl(mainResponse.getString("user_image"));
                } catch(MalformedURLException malformedurlexception2) {
                }
                catch(IOException ioexception2) {
                }
            }

            return "success";
        }catch(Exception e) {
            // Any other exception from the JSON reads, such as a missing key, becomes "finish",
            // and the UI step reports it as a failure to load and closes the screen.
            return "finish";
        }
    }

    @Override
    protected final Object doInBackground(Object... o) {
        // execute must be given a String array holding the page URL, as CommentPoster does.
        return this.loadSaleDetails(((String[]) o));
    }

    @Override
    protected final void onPostExecute(Object o) {
        String sale_status = (String) o;
        // A null result skips all UI work, so the screen is neither filled in nor closed.
        if(sale_status != null) {
            if(!sale_status.equalsIgnoreCase("success")) {
                // Both failure branches toast and close the activity; "finish" gets a fixed
                // message, while error markers show their mapped text.
                if(sale_status.equals("finish")) {
                    Toast.makeText(this.activity, "Unable to get Sale details", Toast.LENGTH_LONG).show();
                    this.activity.finish();
                }else {
                    Toast.makeText(this.activity, sale_status, Toast.LENGTH_LONG).show();
                    this.activity.finish();
                }
            } else {
                try {
                    // Puts userCommentString back into the comment box before the content replaces
                    // the progress bar.
                    this.activity.commentEt.setText(this.activity.userCommentString);
                    this.activity.progressBar.setVisibility(View.GONE);
                    this.activity.scrollView.setVisibility(View.VISIBLE);

                    // Any missing key or type mismatch from here on jumps to the final catch,
                    // which shows a toast and closes the activity.
                    JSONObject mainResponse = new JSONObject(this.activity.response);
                    sale_status = mainResponse.getString("status");
                    // A status of "error", in any letter case, means the sale no longer exists,
                    // and nothing else is read.
                    if(sale_status.equalsIgnoreCase("error")) {
                        Toast.makeText(this.activity, "This sale is deleted", Toast.LENGTH_LONG).show();
                        this.activity.finish();
                    }else {
                        this.activity.userId = mainResponse.getInt("user_id");

                        // Displaying Interested : START
                        this.activity.isCampaign = mainResponse.getInt("is_campaign");
                        // campaign_id, ending_timestamp and is_interested are read only when
                        // is_campaign is 1. Otherwise the offer views are not touched and no
                        // interest listener is attached.
                        if(this.activity.isCampaign == 1) {
                            this.activity.campaignId = mainResponse.getInt("campaign_id");
                            this.activity.offerLayout.setVisibility(View.VISIBLE);
                            this.activity.offerLabel.setVisibility(View.VISIBLE);

                            String endsOn = FeedAdapter.ExpiresOn(mainResponse.getLong("ending_timestamp"));
                            this.activity.expiryDateTV.setText(endsOn);
                            this.activity.isInterested = mainResponse.getBoolean("is_interested");
                            // When the user is already interested, the inactive label is swapped
                            // for the active one.
                            if(this.activity.isInterested) {
                                this.activity.interestedTV.setVisibility(View.GONE);
                                this.activity.interestedActvTV.setVisibility(View.VISIBLE);
                            }

                            // The listener reads the activity's fields at click time, so it sees
                            // the current isInterested and currentUserId values.
                            this.activity.interestTVLayout.setOnClickListener(new InterestClickListener2(this));
                        }
                        // Displaying Interested : END

                        // Displaying Thanks : START
                        this.activity.isThanked = mainResponse.getInt("is_thanked");
                        // The owner of the sale gets no thank control. Any other user sees
                        // "Thanked" when is_thanked is 1 and "Thank" for any other value.
                        if(this.activity.userId != this.activity.currentUserId) {
                            if(this.activity.isThanked == 1) {
                                this.activity.thankText.setText("Thanked");
                            } else {
                                this.activity.thankText.setText("Thank");
                            }
                        }else {
                            this.activity.thankLayout.setVisibility(View.GONE);
                        }

                        this.activity.thankCount = mainResponse.getInt("thank_count");
                        // Example: a count of 0 hides the view, 1 shows "1 Thank", and 7 shows "7
                        // Thanks".
                        if(this.activity.thankCount != 0) {
                            if(this.activity.thankCount == 1) {
                                this.activity.thankCountTV.setText(this.activity.thankCount + " Thank");
                            } else {
                                this.activity.thankCountTV.setText(this.activity.thankCount + " Thanks");
                            }
                        }else {
                            this.activity.thankCountTV.setVisibility(View.GONE);
                        }
                        // Displaying Thanks : END

                        // Displaying Delete option : START
                        this.activity.deleteRights = mainResponse.getInt("delete_rights");
                        // Any positive delete_rights value shows the delete option, and zero or a
                        // negative value hides it.
                        if(this.activity.deleteRights > 0){
						    this.activity.deleteLayout.setVisibility(View.VISIBLE);
                        }else {
                            this.activity.deleteLayout.setVisibility(View.GONE);
                        }
                        // Displaying Delete option : END

                        // Hide the follow label on the header when it's the user's own sale
                        // If user_id of the sale page is same as logged in user, it means it's user's own sale
                        if(this.activity.userId == this.activity.currentUserId) {
                            this.activity.followLabel.setVisibility(View.GONE);
                        }

                        // These values are kept for the click listeners: comments_url and sale_id
                        // are used by OpenCommentsClickListener, and location_url by
                        // OpenLocationClickListener.
                        this.activity.comments_url = mainResponse.getString("comments_url");
                        this.activity.sale_id = mainResponse.getInt("sale_id");
                        this.activity.sale_name = mainResponse.getString("name");
                        this.activity.location_type_id = mainResponse.getInt("location_type");
                        // Type 0 has no linked place. Only the address is shown, prefixed with
                        // "@", and location_url is not read.
                        if(this.activity.location_type_id == 0) {
                            this.activity.phoneNoAndUrl.setVisibility(View.GONE);
                            this.activity.sale_lat = mainResponse.getDouble("lat");
                            this.activity.sale_lng = mainResponse.getDouble("lng");
                            this.activity.saleAddress.setText("@" + mainResponse.getString("address"));
                        }else {
                            // Every type other than 0 reads location_url and location_name and
                            // shows the place name on the line above the address.
                            this.activity.location_url = mainResponse.getString("location_url");
                            this.activity.sale_lat = mainResponse.getDouble("lat");
                            this.activity.sale_lng = mainResponse.getDouble("lng");
                            this.activity.location_type_name = mainResponse.getString("location_name");
                            this.activity.saleAddress.setText(this.activity.location_type_name + "\n" + mainResponse.getString("address"));
                            // An empty phone hides the phone line and leaves phone_no as it was.
                            if(!mainResponse.getString("phone").equals("")) {
                                this.activity.phoneNoAndUrl.setText(mainResponse.getString("phone"));
                                this.activity.phone_no = mainResponse.getString("phone");
                            }else {
                                this.activity.phoneNoAndUrl.setVisibility(View.GONE);
                            }
                        }

                        this.activity.sale_address = mainResponse.getString("address");
                        // Setting sale image
                        if(this.activity.saleImageBitmap != null) {
                            // With no downloaded sale image, both the image and its list arrow are
                            // hidden.
                            this.activity.saleImage.setImageBitmap(this.activity.saleImageBitmap);
                        }else {
                            this.activity.ImageListArrow.setVisibility(View.GONE);
                            this.activity.saleImage.setVisibility(View.GONE);
                        }

                        this.activity.saleTitle.setText(mainResponse.getString("title"));
                        this.activity.saleName.setText(this.activity.sale_name);
                        this.activity.userName.setText(" " + mainResponse.getString("user_name"));
                        this.activity.reportedTime.setText(TimeAgoFormatter.formatTimeAgo(mainResponse.getLong("timestamp")));
                        // Setting user image
                        if(this.activity.userImageBitmap != null) {
                            this.activity.userImage.setImageBitmap(this.activity.userImageBitmap);
                        }else {
                            this.activity.userImage.setImageResource(R.drawable.user_dummy);
                        }

                        //if products also exists, separate with ,
                        String tagsStr = mainResponse.getString("brands");
                        // Brands are checked after trimming, but products are not. Example: brands
                        // "X" and products "Y" give "X, Y"; blank brands give just the products;
                        // an empty products value leaves just the brands.
                        if(tagsStr.trim().length() == 0){
                            tagsStr = mainResponse.getString("products");
                        }else {
                            if(mainResponse.getString("products").length() != 0){
                                tagsStr +=  ", " + mainResponse.getString("products");
                            }
                        }
                        this.activity.tags.setText(tagsStr);

                        // Discount is hidden when both min_disc and max_disc are 0
                        if((mainResponse.getInt("min_disc") != 0) || (mainResponse.getInt("max_disc") != 0)) {
                            int minimumDiscount = mainResponse.getInt("min_disc");
                            int maximumDiscount = mainResponse.getInt("max_disc");
                            String discountString = FeedAdapter.getDiscountString(minimumDiscount, maximumDiscount);
                            this.activity.discount.setText(discountString);
                        }else {
                            this.activity.discountLabel.setVisibility(View.GONE);
                            this.activity.discount.setVisibility(View.GONE);
                        }

                        String sps = mainResponse.getString("start_date");
                        String spe = mainResponse.getString("end_date");
                        // With only a start value S the text is "starting from S", with only an
                        // end value E it is "ending on E", and with both it is "S  to  E" with two
                        // spaces on each side. With neither, both the label and the period are
                        // hidden.
                        if(sps.equals("") && spe.equals("")) {
                            this.activity.salePeriodLabel.setVisibility(View.GONE);
                            this.activity.period.setVisibility(View.GONE);
                        }else if(!sps.equals("")) {
                            if(!spe.equals("")) {
                                this.activity.period.setText(sps + "  to  " + spe);
                            }else {
                                this.activity.period.setText("starting from " + sps);
                            }
                        }else if(!spe.equals("")) {
                            this.activity.period.setText("ending on " + spe);
                        }

                        // An empty user_comment hides the description label instead of showing
                        // blank text.
                        if(!mainResponse.getString("user_comment").equals("")){
                            this.activity.descriptionLabel.setText(mainResponse.getString("user_comment"));
                        }else {
                            this.activity.descriptionLabel.setVisibility(View.GONE);
                        }

                        // displaying comments
                        JSONObject comments = mainResponse.getJSONObject("comments");
                        // The count is read again from the same body. commentsCount drives the
                        // "View all" text, and DeleteCommentTask5 later subtracts deletions from
                        // it.
                        this.activity.commentsCount = comments.getInt("count");
                        if(this.activity.commentsCount == 0) {
                            this.activity.viewAllCommentsLayout.setVisibility(View.GONE);
                            // The bound of 2 matches the two comment rows on the screen.
                            for(int i = 0; i < 2; ++i) {
                                this.activity.commentsLayouts[i].setVisibility(View.GONE);
                            }
                        } else {
                            this.activity.viewAllCommentsLayout.setVisibility(View.VISIBLE);
                            this.activity.viewAllComments.setText("View all " + this.activity.commentsCount + " comments");
                            JSONArray comments_array = comments.getJSONArray("data");
                            // commentIds is sized to the returned comments and filled in step with
                            // the rows, so the delete listener at position i acts on
                            // commentIds[i].
                            this.activity.commentIds = new int[comments_array.length()];

                            for(int i = 0; i < comments_array.length(); ++i) {
                                JSONObject comment = comments_array.getJSONObject(i);

                                this.activity.commentsLayouts[i].setVisibility(View.VISIBLE);
                                int commentUserId = comment.getInt("user_id");
                                // UserProfileClickListener7 later reads this slot to open the
                                // profile of the comment's author.
                                this.activity.commentUserIds[i] = commentUserId;
                                this.activity.commentIds[i] = comment.getInt("comment_id");
                                // Making delete option visible only for comments by me
                                if(commentUserId == this.activity.currentUserId) {
                                    this.activity.deleteComment[i].setVisibility(View.VISIBLE);
                                } else{
                                    this.activity.deleteComment[i].setVisibility(View.GONE);
                                }

                                String comment_str = comment.getString("comment");
                                // The length check uses the rendered text, but the cut is made on
                                // the raw string. When the shown text exceeds 100 characters, the
                                // first 96 raw characters plus "..." are kept, so a 150-character
                                // plain comment becomes 99 characters.
                                if(Html.fromHtml(comment_str).length() > 100) {
                                    comment_str = comment_str.substring(0, 96) + "...";
                                }
                                this.activity.comments[i].setText(Html.fromHtml(comment_str));
                                this.activity.commentUserNames[i].setText(" by " + comment.getString("fname"));
                                this.activity.commentTimeStamp[i].setText(TimeAgoFormatter.formatTimeAgo(comment.getLong("timestamp")));

                                // Setting user image
                                if(this.activity.commentsBitmaps[i] != null) {
                                    // Avatars downloaded in the background are shown, and a null
                                    // slot shows the placeholder.
                                    this.activity.commentImages[i].setImageBitmap(this.activity.commentsBitmaps[i]);
                                }else {
                                    this.activity.commentImages[i].setImageResource(R.drawable.user_dummy);
                                }
                            }
                        }
                        // displaying comments end
                    }

                    // scrollBottom is set by CommentPoster after a post. It is cleared before
                    // scrolling so that later reloads do not jump. The scroll is posted to the
                    // view's queue, so it runs after this method returns.
                    if(this.activity.scrollBottom == true) {
                        this.activity.scrollBottom = false;
                        this.activity.scrollView.post(new ScrollToBottomRunnable4(this));
                    }
                }catch(Exception e) {
                    // Any failure while filling the views is treated like a failed load: a toast
                    // is shown and the activity closes.
                    Toast.makeText(this.activity, "Unable to get Sale details", Toast.LENGTH_LONG).show();
                    this.activity.finish();
                }
            }
        }
    }
}
