/*
 * Fetches one page of category products in the background and appends it to the fragment's grid.
 * The parameters are the last product id, the category id and the sort type. fetchCategory posts
 * them, parses the JSON into the shared result field, fills the sub-category lists on the first
 * successful response, and returns "success" or null. onPostExecute then resets the loading UI and
 * reads result again to append products and decide endReached. It shows a toast when the load
 * fails or the page is empty.
 */
package com.zenvomex.mobileapp;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONArray;
import org.json.JSONObject;

final class ProductLoadTask extends AsyncTask
{

    /**
     * Written in doInBackground and read in onPostExecute; it is only meaningful when
     * fetchCategory returned "success".
     */
    private JSONObject result;
    /**
     * Parsed from params[0]; 0 marks the first page.
     */
    private int lastPid;
    final CategoryExploreFragment fragment;

    protected final Object doInBackground(Object params[])
    {
        return fetchCategory((String[])params);
    }

    protected final void onPostExecute(Object obj)
    {
        String s = (String)obj;
        super.onPostExecute(s);
        // A last product id of 0 means this was the first page
        if(lastPid == 0)
        {
            fragment.progressBar.setVisibility(View.GONE);
            fragment.gridView.setVisibility(View.VISIBLE);
        }
        fragment.loading = false;
        fragment.footer.setVisibility(View.GONE);
        if(fragment.subCategoryNames.size() > 0 && fragment.subCategoriesItem != null)
            fragment.subCategoriesItem.setVisible(true);
        // The cleanup above runs even for failed or cancelled loads, so neither the spinner nor
        // the footer stays visible.
        if(s == null || isCancelled())
            return;
        try
        {
            if(result.getString("status").equalsIgnoreCase("success"))
            {
                // A success with count 0 sets endReached and shows a toast.
                if(result.getInt("count") != 0)
                {
                    // Fewer than a full page means there is nothing more to load
                    if(result.getInt("count") < 20)
                        fragment.endReached = true;
                    // Example: count 12 marks the end and still appends all 12 items. Count 20
                    // leaves paging open, so the next scroll sends the 20th product's id as
                    // last_pid.
                    JSONArray jsonarray = result.getJSONArray("content");
                    int k = jsonarray.length();
                    for(int i = 0; i < k; i++)
                    {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        // Every product must carry all of these keys; a missing key throws and
                        // ends in the catch's toast.
                        ProductItem productitem = new ProductItem(jsonobject.getInt("product_id"), jsonobject.getString("img"), jsonobject.getString("product_name"), "", jsonobject.getString("url"), jsonobject.getString("uname"), jsonobject.getString("u_image"), jsonobject.getInt("iwant"));
                        fragment.gridAdapter.products.add(productitem);
                    }
                    fragment.gridAdapter.notifyDataSetChanged();
                    // Only a fresh first page scrolls back to the top; later pages keep the
                    // current scroll position.
                    if(lastPid == 0)
                        fragment.gridView.smoothScrollToPosition(0);
                    return;
                }
                fragment.endReached = true;
                Toast.makeText(fragment.getSherlockActivity(), "No products reported", Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(fragment.getSherlockActivity(), "Unable to process, please try later", Toast.LENGTH_SHORT).show();
            }
        }
        catch(Exception exception)
        {
            Toast.makeText(fragment.getSherlockActivity(), "Unable to process, please try later", Toast.LENGTH_SHORT).show();
        }
    }

    private String fetchCategory(String params[])
    {
        String postFields[][] = new String[3][3];
        postFields[0][0] = "last_pid";
        postFields[0][1] = params[0];
        postFields[1][0] = "cat_id";
        postFields[1][1] = params[1];
        // Stored before the request so that onPostExecute knows whether this was the first page.
        lastPid = Integer.parseInt(params[0]);
        postFields[2][0] = "type";
        postFields[2][1] = params[2];
        // The response is also kept on the fragment. A null response or a cancelled task makes
        // this method return null.
        fragment.response = HttpHelper.postMultipart("/category/productListOfCat", postFields, fragment.getSherlockActivity());
        if(fragment.response != null && !isCancelled())
        {
            try
            {
                result = new JSONObject(fragment.response);
                if(result.getString("status").equalsIgnoreCase("success"))
                {
                    // Sub categories are taken from the last entry of the path, only once
                    if(result.has("complete_path") && fragment.subCategoryNames.size() == 0)
                    {
                        JSONArray jsonarray = result.getJSONArray("complete_path");
                        // An empty complete_path makes getJSONObject(-1) throw. The catch then
                        // returns null, so the whole page is treated as a failure.
                        jsonarray = jsonarray.getJSONObject(jsonarray.length() - 1).getJSONArray("sub_cat");
                        int i = 0;
                        while(i < jsonarray.length()) 
                        {
                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                            SubCategory subcategory = new SubCategory(jsonobject.getInt("cat_id"), jsonobject.getString("cat_name"), jsonobject.getString("url"));
                            // Both lists grow in the same loop, so index i in subCategoryNames
                            // matches index i in subCategories; SubCategoryClickListener relies on
                            // this.
                            fragment.subCategories.add(subcategory);
                            fragment.subCategoryNames.add(jsonobject.getString("cat_name"));
                            i++;
                        }
                    }
                    return "success";
                }
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }
        return null;
    }

    ProductLoadTask(CategoryExploreFragment exploreFragment)
    {
        super();
        fragment = exploreFragment;
    }
}
