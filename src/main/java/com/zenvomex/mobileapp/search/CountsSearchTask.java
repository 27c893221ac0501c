/*
 * Runs the count request for a new search off the UI thread and then shows the counts as a
 * ResultCountFragment. onPreExecute raises dontFinish, clears the whole back stack and shows the
 * progress bar. doInBackground writes the seven category counts and their sum into the activity's
 * fields. onPostExecute lowers the flag, copies those fields into a fresh argument bundle and
 * swaps the count fragment into the results container. A failed fetch or a failed transaction ends
 * in the same toast.
 */
package com.zenvomex.mobileapp.search;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONObject;

final class CountsSearchTask extends AsyncTask<String, Void, String> {
    final SearchActivity activity;

    private CountsSearchTask(SearchActivity activity) {

        this.activity = activity;
    }

    CountsSearchTask(SearchActivity activity, byte b) {
        this(activity);
    }

    /**
     * Returns "success" only when the response parses and holds all seven integer keys under
     * "counts"; any exception leaves the empty string. Counts assigned before the failing key keep
     * their new values, but totalCount is not recomputed.
     */
    private String fetchCounts(String... urls) {
        String intRetval = "";
        String json = HttpHelper.getRequest(urls[0], this.activity);

        JSONObject jsonResponse;
        try {
            jsonResponse = new JSONObject(json).getJSONObject("counts");

            activity.priceCount = jsonResponse.getInt("prices");
            activity.storeCount = jsonResponse.getInt("stores");
            activity.onlineCount = jsonResponse.getInt("online");
            activity.marketCount = jsonResponse.getInt("markets");
            activity.saleCount = jsonResponse.getInt("sales");
            activity.askCount = jsonResponse.getInt("asks");
            activity.productCount = jsonResponse.getInt("products");

            // Example: prices 3, stores 2, online 0, markets 1, sales 0, asks 4 and products 5
            // give a totalCount of 15.
            activity.totalCount = activity.priceCount + activity.storeCount + activity.onlineCount + activity.marketCount + activity.saleCount + activity.productCount + activity.askCount;

            intRetval = "success";
        } catch (Exception e) {
        }
        return intRetval;
    }

    @Override
    protected final void onPreExecute() {
        activity.searchACTV.clearFocus();
        // The flag is set before the pop so BackStackEmptyListener does not finish the activity
        // when the stack empties. It stays raised until onPostExecute.
        activity.dontFinish = true;
        // A null name with POP_BACK_STACK_INCLUSIVE removes every entry, so results from an
        // earlier search are gone before the new counts arrive.
        activity.fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected final String doInBackground(String... params) {
        return fetchCounts(params);
    }

    @Override
    protected final void onPostExecute(String result) {
        activity.lastSearchTV.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.GONE);
        activity.dontFinish = false;

        // fetchCounts returns only "success" or "", so result is never null here.
        if (result.equalsIgnoreCase("success")) {
            try {
            	ResultCountFragment fragment = new ResultCountFragment();
                activity.bundle = new Bundle();

                activity.bundle.putInt("total_count", activity.totalCount);
                activity.bundle.putInt("price_count", activity.priceCount);
                activity.bundle.putInt("store_count", activity.storeCount);
                activity.bundle.putInt("online_count", activity.onlineCount);
                activity.bundle.putInt("market_count", activity.marketCount);
                activity.bundle.putInt("sale_count", activity.saleCount);
                activity.bundle.putInt("ask_count", activity.askCount);
                activity.bundle.putInt("product_count", activity.productCount);
                activity.bundle.putString("search_string", activity.searchString);

                // With no search city chosen yet, the city found by GeocodeCityTask is used; it is
                // null if that task has not stored one.
                if (activity.searchCity == null)
                    SearchActivity.searchCity = SearchActivity.currentCity;

                activity.bundle.putString("search_city", SearchActivity.searchCity);

                fragment.setArguments(activity.bundle);
                FragmentTransaction fragmentTransaction = activity.fragmentManager.beginTransaction();

                // The four animations are enter, exit, pop-enter and pop-exit, so going back
                // slides the opposite way.
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                fragmentTransaction.replace(R.id.resultsContainer, fragment).addToBackStack("counts_frag");
                fragmentTransaction.commit();

            } catch (Exception e) {
                Toast.makeText(activity, "Unable to process. Try later", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity, "Unable to process. Try later", Toast.LENGTH_LONG).show();
        }
    }
}
