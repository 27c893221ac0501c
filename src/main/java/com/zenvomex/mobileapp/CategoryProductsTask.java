/*
 * Loads one page of a category's products in the background and fills the activity's grid on the
 * UI thread. loadProducts posts the last product id and category id, keeps the parsed reply in
 * responseJson, and on the first reply also collects sub-categories into the activity's lists.
 * onPostExecute reads that same responseJson field and appends one ProductItem per entry in
 * "content". lastProductId of 0 marks the first page, which is when the progress bar gives way to
 * the grid.
 */
package com.zenvomex.mobileapp;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONArray;
import org.json.JSONObject;

final class CategoryProductsTask extends AsyncTask {
    
    /**
     * params must be a String[]: [0] is the last product id as a decimal string and [1] is the
     * category id.
     */
    protected final Object doInBackground(Object... params) {
        String[] args = (String[]) params;
        String res;
        res = loadProducts(args);
        return res;
    }

    protected final void onPostExecute(Object result) {
        String res = (String) result;
        super.onPostExecute(res);
        // Only the first page (last_pid 0) swaps the full-screen progress bar for the grid. Later
        // pages only hide the footer below.
        if(lastProductId == 0) {
        	activity.screenProgressBar.setVisibility(View.GONE);
            activity.gridView.setVisibility(View.VISIBLE);
            }
        // These resets run whatever the result was, including a null result.
        activity.loadingNextItems = false;
        activity.footer.setVisibility(View.GONE);
        // The sub-category menu item appears only once loadProducts has collected at least one
        // name.
        if(activity.category_names.size() > 0 && activity.subCategoryMenu != null)
        	activity.subCategoryMenu.setVisible(true);
        if(res != null) {
        	try {
        		if(responseJson.getString("status").equalsIgnoreCase("success")) {
        			if(responseJson.getInt("count") == 0)
        				Toast.makeText(activity, "No products reported for " + activity.catName, Toast.LENGTH_SHORT).show();
        			else {
        				// A page of fewer than 20 products is taken as the last one. For example,
        				// a count of 12 sets noMoreItems, and a count of 20 leaves it unchanged.
        				if(responseJson.getInt("count") < 20)
        		            activity.noMoreItems = true;
        				JSONArray productsArray = responseJson.getJSONArray("content");
            			int i = 0;
            			for(int productsArrayLength = productsArray.length(); i < productsArrayLength; i++) {
            		        JSONObject jsonObject = productsArray.getJSONObject(i);
            		        // Any missing key throws and lands in the catch below. Rows added
            		        // before that entry stay in the adapter, but notifyDataSetChanged is
            		        // skipped.
            		        activity.gridAdapter.products.add(new ProductItem(jsonObject.getInt("product_id"), jsonObject.getString("img"), jsonObject.getString("product_name"), "", jsonObject.getString("url"), jsonObject.getString("uname"), jsonObject.getString("u_image"), jsonObject.getInt("iwant")));
            		    }
            			activity.gridAdapter.notifyDataSetChanged();
        			}
        		} else {
        			Toast.makeText(activity, "Unable to process, please try later", Toast.LENGTH_SHORT).show();
        		}
        	}
        	catch(Exception e) {
        		e.printStackTrace();
        		Toast.makeText(activity, "Unable to process, please try later", Toast.LENGTH_SHORT).show();
        		return;
        	}
        }
    }

    private String loadProducts(String... params) {
        String data = null;
        // Each row is a [key, value] pair for the multipart post.
        String dataArray[][] = new String[3][2];
        String req;
        // Recorded here, on the background thread, so onPostExecute can tell a first page (0) from
        // a later one.
        lastProductId = Integer.parseInt(params[0]);
        String keys[] = {"last_pid", "cat_id", "type"};
        // The "type" value is always "1".
        String values[] = {params[0], params[1], "1"};
        int max = 3;
        for(int i = 0; i < max; i++) {
            dataArray[i][0] = keys[i];
            dataArray[i][1] = values[i];
        }
        
        req = "/category/productListOfCat";
        
        activity.response = HttpHelper.postMultipart(req, dataArray, activity);
        if(activity.response == null)
        	return null;
        else {
	        try
	        {
	        	// Kept in a field because onPostExecute reads the same parsed object rather than
	        	// parsing the reply again.
	        	responseJson = new JSONObject(activity.response);
	            String status = responseJson.getString("status");
	            if(status.equalsIgnoreCase("success")) {
	            	data = "success";
	            	// Sub-categories are read only once, while category_names is still empty.
	            	// Only the last path element's sub_cat is read.
	            	if(responseJson.has("complete_path") && activity.category_names.size() == 0) {
	            		JSONArray fullPath = responseJson.getJSONArray("complete_path");
	            		// An empty complete_path, or a last element without sub_cat, leaves no
	            		// sub-categories to read.
	            		JSONArray subCategories= fullPath.length() == 0 ? null : fullPath.getJSONObject(fullPath.length() - 1).optJSONArray("sub_cat");
		        		// Each sub-category goes into categories and its name into category_names
		        		// at the same step, so both lists keep the same order and length.
		        		int i = 0;
						for(int subCategorySize = subCategories == null ? 0 : subCategories.length(); i < subCategorySize; i++) {
			                JSONObject jsonObject = subCategories.getJSONObject(i);
			                activity.categories.add(new SubCategory(jsonObject.getInt("cat_id"), jsonObject.getString("cat_name"), jsonObject.getString("url")));
			                activity.category_names.add(jsonObject.getString("cat_name"));
			            }
	            	}
	            }
	        }
	        catch(Exception e)
	        {
	        	e.printStackTrace();
	            // A parse failure returns null, which makes onPostExecute skip all product
	            // handling.
	            data = null;
	        }
	        return data;
        }
    }

    private JSONObject responseJson;
    private int lastProductId;
    final CategoryExploreActivity activity;

    private CategoryProductsTask(CategoryExploreActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is unused. It only selects this package-visible constructor over the
     * private one.
     */
    CategoryProductsTask(CategoryExploreActivity activity, byte b) {
        this(activity);
    }

}
