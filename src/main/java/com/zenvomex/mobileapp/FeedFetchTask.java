/*
 * Fetches the newest feed page for a FeedFragment in the background and splices the parsed entries
 * into the fragment's list adapter. doInBackground runs fetchFeed, which posts the selected
 * filters, location and paging id. fetchFeed then turns the reply's "feed" array into FeedItem
 * objects in owner.feedItems and returns a status string. onPostExecute reads that string on the
 * UI thread: "logout" starts a LoginCheckTask, "success" inserts owner.feedItems, and other
 * non-empty text is shown as a toast. Every path ends by clearing owner.loading and finishing the
 * pull-to-refresh, and both methods share state only through the owner's fields.
 */
package com.zenvomex.mobileapp;

import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class FeedFetchTask extends AsyncTask<Object, Object, Object> {

	/**
	 * Fragment whose adapter, filters, location, paging cursor and item lists this task reads and
	 * overwrites.
	 */
	private final FeedFragment owner;

	private FeedFetchTask(FeedFragment owner) {
		this.owner = owner;
	}

	/**
	 * The byte argument is ignored; this is the constructor reachable from outside the class, and
	 * it delegates to the private one.
	 */
	FeedFetchTask(FeedFragment owner, byte unused) {
		this(owner);
	}
	
	@Override
	final protected Object doInBackground(Object... params) {
		return fetchFeed();
	}
	
	@Override
    final protected void onPostExecute(Object res) {
		// A null result means no request was sent or the helper returned null; that case only
		// stops the refresh indicator.
		String retString = (String)res;
		if (retString != null) {
			if (retString.equals("logout")) {
				new LoginCheckTask(owner).execute(new String[]{""});
			} else if (!retString.equalsIgnoreCase("success") && !retString.equals("") && !retString.equalsIgnoreCase("logout")) {
				if (owner.getSherlockActivity() != null) {
				    Toast.makeText(owner.getSherlockActivity(), retString, Toast.LENGTH_LONG).show();
				}
			} else {
				// An empty string means the server sent "" or "[]", so nothing is inserted; only
				// "success" adds rows.
				if (!retString.equals("")) {
				    int sz = owner.feedItems.size();
				    // Walking feedItems backwards and inserting each one at the same index keeps
				    // their original order: for [A,B,C] with no header, C goes to 0, then B, then
				    // A, giving A,B,C above the old rows.
				    if (sz > 0) {
				        // Insert newest items at the top, below a header item (action 100 or 99) if present
				        for (int i=sz-1;i>=0;i--) {
				        	// values.get(0) relies on the adapter being non-empty, which fetchFeed
				        	// requires before it sends a request; the header check is repeated on
				        	// every pass.
				        	if (owner.adapter.values.get(0).action == 100 || owner.adapter.values.get(0).action == 99) {
				        	    owner.adapter.addAt(1, owner.feedItems.get(i));
				        	} else {
				                owner.adapter.addAt(0, owner.feedItems.get(i));
				        	}
				        }
				    }
				    owner.adapter.notifyDataSetChanged();
				}
			}
			// Cleared on every non-null result, whatever message it carried, so a later refresh
			// can start.
			owner.loading = false;
		    owner.pullToRefreshList.onRefreshComplete();
		} else {
			owner.loading = false;
		    owner.pullToRefreshList.onRefreshComplete();
		}
	}
	
	@SuppressWarnings("static-access")
	private String fetchFeed() {
    	String retString = null;

    	// With an empty adapter no request is sent and null is returned, which onPostExecute
    	// treats as a silent finish.
    	if (owner.adapter.values.size() > 0) {

        	JSONObject jsonResponse = null;
			String[][] mParams = null;
	    	// pageCount is the first_pid cursor; a value of 0 or less is sent as an empty string,
	    	// and the reply may raise it.
	    	int start = owner.pageCount;
	    	
	    	ArrayList<String> l2 = new ArrayList<String>();
	    	
	    	// Collects the ids whose filterSelected flag is set, in filterIds order, and id "18"
	    	// brings "19" with it. For example, filterIds {"4","18","7"} with the first two
	    	// selected gives ["4","18","19"], so s2 is 3.
	    	for (int i=0;i<owner.filterIds.length;i++) {
	    		if (owner.filterSelected[i]) {
	    			if (!owner.filterIds[i].equals("18")) {
	    			    l2.add(owner.filterIds[i]);
	    			} else {
	    			    l2.add(owner.filterIds[i]);
	    			    l2.add("19");
	    			}
	    		}
	    	}
	    	
			int s2 = l2.size();
	    	
	    	// A fresh list on every run, so onPostExecute inserts only what this run parsed.
	    	owner.feedItems = new ArrayList<FeedItem>();
	    	
	    	// Four fixed key/value pairs are followed by one "filter[]" pair per collected id, so
	    	// three ids make a 7x2 array.
	    	int size = 4 + s2;
			mParams = new String[size][2];
	    	mParams[0][0] = "first_pid";
	    	if (owner.adapter.values.size() > 0) {
			    mParams[0][1] = (start > 0) ? start+"" : "";
			    mParams[1][0] = "lat";
			    // A coordinate of exactly 0.0 is sent as an empty string rather than "0.0".
			    mParams[1][1] = (owner.lat == 0.0) ? "" : owner.lat+"";
			    mParams[2][0] = "lng";
			    mParams[2][1] = (owner.lng == 0.0) ? "" : owner.lng+"";
			    mParams[3][0] = "type";
		    	mParams[3][1] = owner.feedType+"";
			    for (int i=0;i<s2;i++) {
			    	mParams[i+4][0] = "filter[]";
			    	mParams[i+4][1] = l2.get(i);
			    }
		    	
		    	// The marker strings tested below become user messages; a null reply returns null,
		    	// which only ends the refresh.
		    	String result = HttpHelper.postMultipart("/feed/fetchfeed", mParams, owner.getSherlockActivity());
				if (result == null) {
				    return null;
				} else {
					// Both flags are set on the background thread for any non-null reply;
					// onPostExecute clears loading again, but loadingMore is not reset in this
					// class.
					owner.loadingMore = true;
					owner.loading = true;
					if (result.equals("clientprotocolexception")) {
						retString = "Unable to process, please try later";
					} else if (result.equals("ioexception")) {
						retString = "No network available";
					} else if (result.equals("exception")) {
						retString = "Unable to process, please try later";
					} else if (result.equals("") || result.equalsIgnoreCase("[]")) {
						retString = "";
					} else if (!result.equalsIgnoreCase("logout")) {
						  
						    // Any other reply is parsed as a JSON object with an optional
						    // "first_pid" and a required "feed" array. A parse error returns the
						    // exception text, which onPostExecute shows as a toast.
						    try {
								jsonResponse = new JSONObject(result);
								if (jsonResponse.has("first_pid")) {
							        // pageCount moves only when the reply gives a positive
							        // first_pid; 0 or a negative value keeps the previous cursor.
							        owner.pageCount = (jsonResponse.getInt("first_pid") > 0) ? jsonResponse.getInt("first_pid") : owner.pageCount;
								}
							    owner.feedJson = jsonResponse.getJSONArray("feed");
							} catch (JSONException e) {
								return e.toString();
							}

							// position is left holding the number of entries in the feed array.
							owner.position = owner.feedJson.length();
							
							// Declared outside the loop, so for actions that carry no "t" object
							// it still holds the previous entry's value. Only actions that fetched
							// their own "t" in the first try block read it.
							JSONObject jObject3 = null;
				    		for (int i=0;i<owner.position;i++) {

								JSONObject jObject;
								JSONObject jObject2;
								JSONObject storeObject = null;
								JSONObject urObject = null;
								
								// A missing "u" object, or a missing "t" for an action that needs
								// one, skips just that entry.
								try {
									jObject = owner.feedJson.getJSONObject(i);
								    jObject2 = jObject.getJSONObject("u");
								    
								    if (jObject.getInt("action") == 10 || jObject.getInt("action") == 1 
								    		|| jObject.getInt("action") == 22 || jObject.getInt("action") == 104 || jObject.getInt("action") == 121) {
								        // these actions carry no "t" object
									} else {
								        jObject3 = jObject.getJSONObject("t");
								    }
								} catch (Exception e) {
									continue;
								}
								
								// In this block, by contrast, any missing or mistyped field aborts
								// the whole fetch with the exception text. Entries already added
								// are then not shown, because the result is not "success". Actions
								// without a branch below are dropped silently.
								try {
									if (jObject.getInt("action") == 4) {
								        storeObject = jObject.getJSONObject("s");
								        urObject = jObject.getJSONObject("ur");
								        
								    	// Action 4 takes store details from "s", the post text
								    	// from ur.post and the counts from "t".
								    	FeedItem feedItem = new FeedItem(jObject.getInt("id"), jObject.getInt("pid"), jObject.getInt("action"), jObject2.getString("image"), 
								    			jObject.getString("product_name"), 
								    			jObject.getString("price"), storeObject.getString("name"), storeObject.getString("area"), 
								    			storeObject.getString("city"), jObject.getString("mrp"), jObject2.getString("name"), jObject.getLong("rtd_timestamp"), jObject.getInt("disc"), 
								    			storeObject.getDouble("lat"), storeObject.getDouble("lng"), jObject3.getInt("count"), jObject3.getInt("already"), 
								    			jObject3.getInt("sameUser"), jObject.getInt("relative"), jObject2.getInt("user_id"), 
								    			jObject.getString("image"), jObject.getString("comment"), urObject.getString("post"), jObject2.getInt("is_following"),
								    			jObject.getString("product_cat"), jObject.getInt("iwant"));

								        owner.feedItems.add(feedItem);
							    	
									} else if (jObject.getInt("action") == 10) {
								        
								    	// Action 10 has no "t"; its "response" ends up in count
								    	// and search_url in post.
								    	FeedItem feedItem2 = new FeedItem(jObject.getInt("pid"), jObject.getInt("action"), jObject2.getString("image"), jObject.getString("product_name"), 
								    			jObject.getString("city"), jObject2.getString("name"), jObject.getLong("rtd_timestamp"), jObject.getInt("response"), jObject.getString("search_url"), 
								    			jObject.getInt("id"), jObject2.getInt("is_following"), jObject2.getInt("user_id"));

								        owner.feedItems.add(feedItem2);
							        
									} else if (jObject.getInt("action") == 13) {
								        
								    	FeedItem feedItem2 = new FeedItem(jObject.getInt("id"), jObject.getInt("pid"), jObject.getInt("action"), jObject2.getString("image"), jObject.getString("product_name"), 
								    			jObject.getString("mrp"), jObject2.getString("name"), jObject.getLong("rtd_timestamp"), jObject2.getInt("user_id"), 
								    			jObject.getString("image"), jObject.getString("comment"), jObject.getString("pro_url"), jObject2.getInt("is_following"),
								    			jObject3.getInt("count"), jObject3.getInt("already"), jObject3.getInt("sameUser"), jObject.getString("product_cat"), jObject.getInt("iwant"));

								        owner.feedItems.add(feedItem2);
							        
									} else if (jObject.getInt("action") == 14) {
								        
								    	// Action 14 reuses the 14/17 constructor: tdr_id goes into
								    	// relative, "speciality" into brands, and offerCount is 0.
								    	FeedItem feedItem2 = new FeedItem(jObject.getInt("id"), jObject.getInt("tdr_id"), jObject.getInt("action"), jObject2.getString("image"), jObject.getString("name"), 
								    			jObject2.getString("name"), jObject.getLong("rtd_timestamp"), jObject2.getInt("user_id"), 
								    			jObject.getString("image"), jObject.getString("description"), jObject.getString("tdr_url"), jObject.getString("city"), jObject.getString("area"),
								    			jObject.getString("speciality"), 0, jObject2.getInt("is_following"),
								    			jObject3.getInt("count"), jObject3.getInt("already"), jObject3.getInt("sameUser"));

								        owner.feedItems.add(feedItem2);
							        
									} else if (jObject.getInt("action") == 17) {
								        
								    	// Action 17 puts mkt_id into relative, "nearby" into area
								    	// and brands_count into offerCount.
								    	FeedItem feedItem2 = new FeedItem(jObject.getInt("id"), jObject.getInt("mkt_id"), jObject.getInt("action"), jObject2.getString("image"), jObject.getString("mkt_name"), 
								    			jObject2.getString("name"), jObject.getLong("rtd_timestamp"), jObject2.getInt("user_id"), 
								    			jObject.getString("image"), jObject.getString("comment"), jObject.getString("mkt_url"), jObject.getString("city"), jObject.getString("nearby"),
								    			jObject.getString("brands"), jObject.getInt("brands_count"), jObject2.getInt("is_following"),
								    			jObject3.getInt("count"), jObject3.getInt("already"), jObject3.getInt("sameUser"));

								        owner.feedItems.add(feedItem2);
							        
									} else if (jObject.getInt("action") == 18 || jObject.getInt("action") == 19) {
				
								        // Actions 18 and 19 take only the store name from "s";
								        // online_id is stored as relative.
								        storeObject = jObject.getJSONObject("s");
								        
								    	FeedItem feedItem2 = new FeedItem(jObject.getInt("id"), jObject.getInt("action"), jObject2.getString("image"), jObject.getString("product_name"), 
								    			jObject.getInt("pid"), jObject.getString("price"), storeObject.getString("name"), jObject.getString("mrp"), 
								    			jObject2.getString("name"), jObject.getLong("rtd_timestamp"), jObject.getInt("disc"), jObject.getInt("online_id"), 
								    			jObject2.getInt("user_id"), jObject.getString("image"), jObject.getString("comment"), jObject.getString("on_url"), 
								    			jObject2.getInt("is_following"), jObject3.getInt("count"), jObject3.getInt("already"), jObject3.getInt("sameUser"), jObject.getString("product_cat"), jObject.getInt("iwant"));

								        owner.feedItems.add(feedItem2);
				
									} else if (jObject.getInt("action") == 21) {     

								    	// Action 21 stores sale_id as relative and sale_tags as
								    	// productName, keeps the min/max discounts, and sets an
								    	// empty shopName.
								    	FeedItem feedItem2 = new FeedItem(jObject.getInt("id"), jObject.getInt("sale_id"), jObject.getInt("action"), jObject2.getString("image"), jObject.getString("sale_tags"), 
								    			jObject.getInt("min_disc"), jObject.getInt("max_disc"), jObject2.getString("name"), jObject.getLong("rtd_timestamp"), jObject2.getInt("user_id"), 
								    			jObject.getString("image"), jObject.getString("comment"), jObject.getString("s_url"), jObject2.getInt("is_following"),
								    			jObject3.getInt("count"), jObject3.getInt("already"), jObject3.getInt("sameUser"), "");

								        owner.feedItems.add(feedItem2);

									} else if (jObject.getInt("action") == 1) {
								        
								    	FeedItem feedItem2 = new FeedItem(jObject.getInt("id"), jObject.getInt("action"), 
								    		jObject2.getString("image"), jObject2.getString("name"), 
								    		jObject.getLong("rtd_timestamp"), jObject2.getInt("user_id"), jObject2.getInt("is_following"), 
								    		jObject.getString("brands"), jObject.getString("cats"), jObject.getInt("brands_count"), jObject.getInt("cats_count"));

								        owner.feedItems.add(feedItem2);
									    	
									} else if (jObject.getInt("action") == 22) {
								    	FeedItem feedItem2 = new FeedItem(jObject.getInt("id"), jObject.getInt("action"),  
								    		jObject.getInt("pid"), jObject.getString("product_name"), 
								    		jObject2.getString("image"), jObject2.getString("name"), jObject2.getInt("user_id"), 
								    		jObject2.getInt("is_following"), jObject.getLong("rtd_timestamp"), 
								    		jObject.getString("ask_text"), jObject.getInt("ask_id"), jObject.getInt("response"),
								    		jObject.getString("response_url"), jObject.getString("tags"), jObject.getString("city"), 
								    		jObject.getDouble("lat"), jObject.getDouble("lng"));

								        owner.feedItems.add(feedItem2);
									    	
									} else if (jObject.getInt("action") == 104) {

								        storeObject = jObject.getJSONObject("s");
								        urObject = jObject.getJSONObject("ur");
								        
								    	// Action 104 uses ending_timestamp instead of
								    	// rtd_timestamp and zero counts, since it has no "t". It
								    	// also takes ur.offer as post, an empty category and iwant
								    	// 0.
								    	FeedItem feedItem2 = new FeedItem(jObject.getInt("id"), jObject.getInt("pid"), jObject.getInt("action"), jObject2.getString("image"), 
								    			jObject.getString("product_name"), 
								    			jObject.getString("price"), storeObject.getString("name"), storeObject.getString("area"), 
								    			storeObject.getString("city"), jObject.getString("mrp"), jObject2.getString("name"), jObject.getLong("ending_timestamp"), jObject.getInt("disc"), 
								    			storeObject.getDouble("lat"), storeObject.getDouble("lng"), 0, 0, 
								    			0, jObject.getInt("relative"), jObject2.getInt("user_id"), 
								    			jObject.getString("image"), jObject.getString("comment"), urObject.getString("offer"), jObject2.getInt("is_following"), "", 0);

								        owner.feedItems.add(feedItem2);
								        
									} else if (jObject.getInt("action") == 121) {

								        storeObject = jObject.getJSONObject("s");
								        urObject = jObject.getJSONObject("ur");
								        
								    	// Action 121 stores table_entry_id as relative and
								    	// sale_name as productName, with zero discounts and
								    	// counts. It uses ending_timestamp and takes the store
								    	// name from "s" as shopName.
								    	FeedItem feedItem2 = new FeedItem(jObject.getInt("id"), jObject.getInt("table_entry_id"), jObject.getInt("action"), jObject2.getString("image"), jObject.getString("sale_name"),
							                0, 0, jObject2.getString("name"), jObject.getLong("ending_timestamp"), jObject2.getInt("user_id"), 
								    			jObject.getString("image"), jObject.getString("comment"), urObject.getString("offer"), jObject2.getInt("is_following"), 0, 0, 
								    			0, storeObject.getString("name"));

								        owner.feedItems.add(feedItem2);
								        
									}
				    			} catch (JSONException e) {
				    				return e.toString();
				    			}
				    		}
		                    
				    		// Reached only when every entry either parsed or was skipped in the
				    		// first try block.
				    		retString = "success";
		  
					} else {
						// Any casing of "logout" maps to the exact "logout" that onPostExecute
						// checks for.
						retString = "logout";
					}
				}
			} else {
				return null;
			}
    	} else {
    		return null;
    	}
    	
    	return retString;
	}
}
