/*
 * Loads one product page and fills ProductActivity with it. The background step GETs the URL given
 * to execute and keeps the raw JSON in activity.response. It also collects the large-image URLs
 * and downloads the commenter, user and product bitmaps, since Android forbids network reads on
 * the UI thread. onPostExecute parses activity.response again on the UI thread and sets labels,
 * visibility and the activity fields that click listeners read later, such as product_id, postUrl,
 * postType and commentUserIds. The two steps share state only through activity fields, and
 * AsyncTask runs onPostExecute after the background step returns.
 */
package com.zenvomex.mobileapp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Toast;

import com.zenvomex.mobileapp.adapters.TimeAgoFormatter;
import com.zenvomex.mobileapp.network.HttpHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

final class ProductDetailsTask extends AsyncTask {
    /**
     * Also read by ScrollDownRunnable to reach the scroll view.
     */
    final ProductActivity activity;

    @Override
    protected final Object doInBackground(final Object[] params) {
        return loadProductDetails((java.lang.String[]) params);
    }

    @Override
    protected final void onPostExecute(final Object res) {
        final String result = (String) res;
        // A null result, meaning no HTTP reply, leaves the screen as it is with the progress bar
        // still showing.
        if (result != null) {
            if (!result.equalsIgnoreCase("success")) {
                // "finish" comes from a JSON error in the background step; any other string is an
                // HttpHelper failure message, shown as is. Both cases close the screen.
                if (result.equals("finish") ) {
                    Toast.makeText(activity, "Unable to get Product details", Toast.LENGTH_LONG).show();
                    activity.finish();
                }
                else {
                    Toast.makeText(activity, result, Toast.LENGTH_LONG).show();
                    activity.finish();
                }
            }
            else {
                try {
                    // Puts userCommentString back into the comment field before the rest of the
                    // page is shown.
                    activity.commentEt.setText(activity.userCommentString);
                    activity.progressBar.setVisibility(View.GONE);
                    activity.scrollView.setVisibility(View.VISIBLE);
                    final JSONObject jobject = new JSONObject(activity.response);
                    activity.userId = jobject.getInt("user_id");
                    // When the viewer is the poster, the follow label is hidden here and the thank
                    // controls are hidden below.
                    if (activity.userId == activity.currentUserId) {
                        activity.followLabel.setVisibility(View.GONE);
                    }
                    // productImageBitmap is null when the reply had no image or its download
                    // failed; the image and its list arrow are then hidden.
                    if (activity.productImageBitmap != null) {
                        activity.productImage.setImageBitmap(activity.productImageBitmap);
                    } else {
                        activity.ImageListArrow.setVisibility(View.GONE);
                        activity.productImage.setVisibility(View.GONE);
                    }
                    activity.isThanked = jobject.getInt("is_thanked");
                    if (activity.userId != activity.currentUserId) {
                        if (activity.isThanked == 1) {
                            activity.thankText.setText("Thanked");
                        } else {
                            activity.thankText.setText("Thank");
                        }
                    } else {
                        activity.thankLayout.setVisibility(View.GONE);
                    }
                    activity.thankCount = jobject.getInt("thank_count");
                    // Example: 0 hides the count, 1 shows "1 Thank" and 5 shows "5 Thanks".
                    if (activity.thankCount == 0) {
                        activity.thankCountTV.setVisibility(View.GONE);
                    } else {
                        if (activity.thankCount == 1) {
                            activity.thankCountTV.setText("" + activity.thankCount + " Thank");
                        } else {
                            activity.thankCountTV.setText("" + activity.thankCount + " Thanks");
                        }
                    }
                    activity.iwant = jobject.getInt("iwant");
                    // The highlighted button appears only for a logged-in viewer (currentUserId
                    // above 0) whom the server marks with iwant 1.
                    if (activity.iwant == 1 && activity.currentUserId > 0) {
                        activity.iWantButton.setBackgroundResource(R.drawable.selector_blue_flat);
                    }
                    activity.deleteRights = jobject.getInt("delete_rights");
                    // Any positive delete_rights value shows the delete controls.
                    if (activity.deleteRights > 0) {
                        activity.deleteLayout.setVisibility(View.VISIBLE);
                    } else {
                        activity.deleteLayout.setVisibility(View.GONE);
                    }
                    // These fields are stored before the status check, so they are set even for a
                    // deleted product.
                    activity.comments_url = jobject.getString("comments_url");
                    activity.product_id = jobject.getInt("product_id");
                    activity.similarProductsUrl = jobject.getString("similar_pdts");
                    activity.product_name = jobject.getString("product_name");
                    // A status of "error", in any case, closes the screen after a toast and skips
                    // the rest of the page.
                    if (jobject.getString("status").equalsIgnoreCase("error")) {
                        Toast.makeText(activity, "This product is deleted", Toast.LENGTH_LONG).show();
                        activity.finish();
                    } else {
                        if (activity.userImageBitmap != null) {
                            activity.userImage.setImageBitmap(activity.userImageBitmap);
                        } else {
                            activity.userImage.setImageResource(R.drawable.user_dummy);
                        }
                        activity.productName.setText(jobject.getString("product_name"));
                        activity.product_id = jobject.getInt("product_id");
                        // An empty least_price shows NA and leaves product_price and
                        // product_price_uf unchanged, so the MRP branch below can fill them.
                        if (!jobject.getString("least_price").equals("")) {
                            activity.bestPrice.setText(jobject.getString("least_price"));
                            activity.bestPriceLabel.setVisibility(View.VISIBLE);
                            activity.product_price = jobject.getString("least_price");
                            activity.product_price_uf = jobject.getString("least_priceuf");
                        } else {
                            activity.bestPrice.setVisibility(View.VISIBLE);
                            activity.bestPrice.setText("NA");
                            activity.bestPriceLabel.setVisibility(View.VISIBLE);
                        }
                        if (!jobject.getString("mrp").equals("") ) {
                            activity.productMrp.setText((CharSequence) jobject.getString("mrp"));
                            activity.productMrpLabel.setVisibility(View.VISIBLE);
                            // Fallback example: with least_price "" and mrp "999", product_price
                            // becomes "999" and product_price_uf takes mrpuf.
                            if (activity.product_price.equals("") ) {
                                activity.product_price = jobject.getString("mrp");
                            }
                            if (activity.product_price_uf.equals("")) {
                                activity.product_price_uf = jobject.getString("mrpuf");
                            }
                            // This task only ever sets hasMrp to true; any non-empty mrp other
                            // than "na" counts.
                            if (!jobject.getString("mrp").equalsIgnoreCase("na")) {
                                activity.hasMrp = true;
                            }
                        } else {
                            activity.productMrp.setVisibility(View.GONE);
                            activity.productMrpLabel.setVisibility(View.GONE);
                        }
                        if (jobject.getString("comment").length() > 0) {
                            activity.userComment.setText((CharSequence) jobject.getString("comment"));
                        } else {
                            activity.userComment.setVisibility(View.GONE);
                        }
                        activity.userName.setText(" " + jobject.getString("user_name"));
                        activity.reportedTime.setText(TimeAgoFormatter.formatTimeAgo(jobject.getLong("timestamp")));
                        final HtmlTagHandler htmlTagHandler = new HtmlTagHandler();
                        // Specs arrive as HTML; Html.fromHtml passes the tags it does not handle
                        // itself to HtmlTagHandler.
                        final Spanned str = Html.fromHtml(jobject.getString("specs"), (Html.ImageGetter) null, (Html.TagHandler) htmlTagHandler);
                        // A rendered length of 0 or 1 counts as empty and shows "Not available".
                        if (str.length() > 1) {
                            activity.specifications.setText(str);
                        } else {
                            activity.specifications.setText((CharSequence) "Not available");
                        }
                        if (!jobject.getString("category").equals("")) {
                            activity.category_name = jobject.getString("category");
                            activity.category.setText((CharSequence) jobject.getString("category"));
                        } else {
                            activity.category.setVisibility(View.GONE);
                            activity.categoryLabel.setVisibility(View.GONE);
                        }
                        activity.cat_id = jobject.getInt("cat_id");
                        final JSONArray prices_array = jobject.getJSONArray("top_prices");
                        // The layout has three top-price rows; with no prices, the section and all
                        // three rows are hidden.
                        if (prices_array.length() == 0) {
                            activity.topPricesLayout.setVisibility(View.GONE);
                            for (int k = 0; k < 3; ++k) {
                                activity.topPrices[k].setVisibility(View.GONE);
                            }
                        } else {
                            // Row i shows the price in topPricesNames and the seller in
                            // topPricesPrice, with the city added for "post" entries. postUrl and
                            // postType keep each row's target for the click listeners, and
                            // PostUrlClickListener reads slot 0.
                            for (int k = prices_array.length(), i = 0; i < k; ++i) {
                                final JSONObject pobject = prices_array.getJSONObject(i);
                                activity.topPricesNames[i].setText((CharSequence) pobject.getString("price"));
                                if (pobject.getString("type").equalsIgnoreCase("post")) {
                                    activity.topPricesPrice[i].setText((CharSequence) (pobject.getString("store_name") + ", " + pobject.getString("city")));
                                } else {
                                    activity.topPricesPrice[i].setText((CharSequence) pobject.getString("store_name"));
                                }
                                activity.postUrl[i] = pobject.getString("ref_url");
                                activity.postType[i] = pobject.getString("type");
                            }
                            // Example: two prices fill rows 0 and 1, and this loop hides row 2.
                            for (int k2 = prices_array.length(), j = k2; j < 3; ++j) {
                                activity.topPrices[j].setVisibility(View.GONE);
                            }
                        }
                        final JSONObject commentsObj = jobject.getJSONObject("comments");
                        activity.commentsCount = commentsObj.getInt("count");
                        // Two comment rows exist; a zero count hides both rows and the view-all
                        // link.
                        if (activity.commentsCount == 0) {
                            activity.viewAllCommentsLayout.setVisibility(View.GONE);
                            for (int i = 0; i < 2; ++i) {
                                activity.commentsLayouts[i].setVisibility(View.GONE);
                            }
                        } else {
                            activity.viewAllCommentsLayout.setVisibility(View.VISIBLE);
                            activity.viewAllComments.setText((CharSequence) ("View all " + activity.commentsCount + " comments"));
                            final JSONArray commentsArray = commentsObj.getJSONArray("data");
                            // commentIds is rebuilt at the data array's length on each load.
                            activity.commentIds = new int[commentsArray.length()];
                            for (int j = 0; j < commentsArray.length(); ++j) {
                                final JSONObject cObj = commentsArray.getJSONObject(j);
                                activity.commentsLayouts[j].setVisibility(View.VISIBLE);
                                activity.commentUserIds[j] = cObj.getInt("user_id");
                                activity.commentIds[j] = cObj.getInt("comment_id");
                                // Only rows whose commenter is the current user show the delete
                                // control.
                                if (activity.commentUserIds[j] == activity.currentUserId) {
                                    activity.deleteComment[j].setVisibility(View.VISIBLE);
                                } else {
                                    activity.deleteComment[j].setVisibility(View.GONE);
                                }
                                String comment = cObj.getString("comment");
                                // The check uses the rendered text length but cuts the raw string.
                                // For example, a comment rendering to 150 characters keeps its
                                // first 96 raw characters plus "...".
                                if (Html.fromHtml(comment).length() > 100) {
                                    comment = comment.substring(0, 96) + "...";
                                }
                                activity.comments[j].setText((CharSequence) Html.fromHtml(comment));
                                activity.commentUserNames[j].setText((CharSequence) (" by " + cObj.getString("fname")));
                                activity.commentTimeStamp[j].setText((CharSequence) TimeAgoFormatter.formatTimeAgo(cObj.getLong("timestamp")));
                                // Bitmaps come from the background step; missing ones get the
                                // placeholder.
                                if (activity.commentsBitmaps[j] != null) {
                                    activity.commentImages[j].setImageBitmap(activity.commentsBitmaps[j]);
                                } else {
                                    activity.commentImages[j].setImageResource(R.drawable.user_dummy);
                                }
                            }
                        }
                    }
                    // scrollBottom is set by CommentSubmitTask4 before a reload; clearing it first
                    // limits the scroll to this one load.
                    if (activity.scrollBottom) {
                        activity.scrollBottom = false;
                        // Posting queues the scroll to run after this method returns, so it acts
                        // on the content just filled in.
                        activity.scrollView.post((Runnable)new ScrollDownRunnable(this));
                    }
                } catch (Exception e) {
                    Toast.makeText(activity, "Unable to get Product details", Toast.LENGTH_LONG).show();
                    activity.finish();
                }
            }
        }
    }

    ProductDetailsTask(final ProductActivity p) {
        super();
        activity = p;
    }

    /**
     * The flag is ignored, so this overload behaves like the one-argument constructor.
     */
    ProductDetailsTask(final ProductActivity p, final byte flag) {
        this(p);
    }

    private String loadProductDetails(String... param) {
        // param[0] is a full URL fetched with GET; the reply stays in activity.response for
        // onPostExecute to parse again.
        activity.response = HttpHelper.getRequest(param[0], activity);
        if (activity.response == null) {
            return null;
        }

        // HttpHelper reports failures as these sentinels; onPostExecute shows the returned message
        // and then closes the screen.
        if (activity.response.equals("clientprotocolexception") ) {
            return "Unable to process, please try later";
        }

        if (activity.response.equals("ioexception")) {
            return "No network available";
        }

        if (activity.response.equals("exception")) {
            return "Unable to process, please try later";
        }

        try {
            final JSONObject jObject = new JSONObject(activity.response);
            final JSONArray jarr = jObject.getJSONArray("large_images");
            int jarr_length = jarr.length();
            // An empty large_images array leaves image_urls as it was.
            if (jarr_length > 0) {
                activity.image_urls = new String[jarr_length];
                for (int i = 0; i < jarr_length; ++i) {
                    final JSONObject tmpo = jarr.getJSONObject(i);
                    activity.image_urls[i] = tmpo.getString("image");
                }
            }
            final JSONObject commentsobj = jObject.getJSONObject("comments");
            activity.commentsCount = commentsobj.getInt("count");
            // A fresh two-slot array, matching the two comment rows, is made only when there are
            // comments; with a zero count the earlier array is kept.
            if (activity.commentsCount > 0) {
                activity.commentsBitmaps = new Bitmap[2];
                final JSONArray commentsarray = commentsobj.getJSONArray("data");
                for (int j = 0; j < commentsarray.length(); ++j) {
                    // Each comment image is fetched in its own try, so one bad URL or failed read
                    // only leaves that slot null; an empty src skips the download.
                    try {
                        final JSONObject cobj = commentsarray.getJSONObject(j);
                        if (!cobj.getString("src").equals("")) {
                            final InputStream materialStream = (InputStream) new URL(cobj.getString("src")).getContent();
                            final Bitmap decodedBitmap;
                            try {
                                decodedBitmap = BitmapFactory.decodeStream(materialStream);
                            } finally {
                                materialStream.close();
                            }
                            activity.commentsBitmaps[j] = decodedBitmap;
                        }
                    }
                    catch (Exception exception) {}
                }
            }
            // Only URL and I/O errors are absorbed here, and they leave userImageBitmap at its
            // earlier value; other errors reach the outer catch and return "finish".
            if (!jObject.getString("user_image").equals("")) {
                try {
                    final InputStream materialStream = (InputStream) new URL(jObject.getString("user_image")).getContent();
                    final Bitmap decodedBitmap;
                    try {
                        decodedBitmap = BitmapFactory.decodeStream(materialStream);
                    } finally {
                        materialStream.close();
                    }
                    activity.userImageBitmap = decodedBitmap;
                }
                catch (MalformedURLException e) {
                }
                catch (IOException e2) {
                }
            }
            // Any failure here clears productImageBitmap, and so does an empty image field;
            // onPostExecute then hides the product image.
            if (!jObject.getString("image").equals("")) {
                try {
                    final InputStream materialStream = (InputStream) new URL(jObject.getString("image")).getContent();
                    final Bitmap decodedBitmap;
                    try {
                        decodedBitmap = BitmapFactory.decodeStream(materialStream);
                    } finally {
                        materialStream.close();
                    }
                    activity.productImageBitmap = decodedBitmap;
                }
                catch (Exception e3) {
                    activity.productImageBitmap = null;
                }
            }
            else {
                activity.productImageBitmap = null;
            }

            return "success";
        }
        catch( Exception e ) {
            // "finish" marks a JSON error such as a missing key; onPostExecute shows a generic
            // message and closes the screen.
            return "finish";
        }
    }
}
