/*
 * Fetches product-name suggestions for the typed text and shows them in the search box's dropdown.
 * onPreExecute starts an animated progress drawable on the right of the box. doInBackground posts
 * the text as the multipart field "str" to "/ajax/productsearch" and checks for cancellation
 * before and after the request. onPostExecute or onCancelled puts back the plain search icon, so
 * the spinner stops either way. A JSON array of objects with "prod_name" replaces activity.pNames
 * and becomes the box's new adapter.
 */
package com.zenvomex.mobileapp.search;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;

import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.network.HttpHelper;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

final class ProductSuggestTask extends AsyncTask<String, Void, String> {
    final SearchActivity activity;

    @Override
    protected final String doInBackground(String... arguments) {

        // One name/value pair: [0][0] holds the field name and [0][1] holds the typed text.
        String[][] multipartParams = new String[1][2];
        multipartParams[0][0] = "str";
        multipartParams[0][1] = arguments[0];

        // A cancelled AsyncTask calls onCancelled instead of onPostExecute, so returning null here
        // only ends the work early.
        if (this.isCancelled()) {
            //'gracefully' return null
            return null;
        }
        String json = HttpHelper.postMultipart("/ajax/productsearch", multipartParams, activity);

        if (json == null) {
            return null;
        }

        if (this.isCancelled()) {
            //'gracefully' return null
            return null;
        }

        return json;
    }

    private ProductSuggestTask(SearchActivity activity) {
        this.activity = activity;
    }

    ProductSuggestTask(SearchActivity activity, byte b) {
        this(activity);
    }

    @Override
    protected final void onPostExecute(String result) {
        activity.searchACTV.setCompoundDrawablesWithIntrinsicBounds(activity.getResources()
                .getDrawable(R.drawable.ic_search_in_edittext), null, null, null);

        // null means no response or a stopped request; the icon above is reset in either case.
        if (result != null) {
            try {
                JSONArray jsonProducts = new JSONArray(result);

                int length = jsonProducts.length();
                activity.pNames = new ArrayList<>();

                for (int i = 0; i < length; i++) {
                    JSONObject c = jsonProducts.getJSONObject(i);

                    String prodName = c.getString("prod_name");
                    // Adds one name per array item in order, keeping duplicates. For example,
                    // [{"prod_name":"rice"},{"prod_name":"rice oil"}] gives ["rice", "rice oil"].
                    activity.pNames.addAll(Arrays
                            .asList(new String[]{prodName}));
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(activity,
                        R.layout.dropdown_text, activity.pNames);
                activity.searchACTV.setAdapter(adapter);

            } catch (Exception e) {
                // On a malformed item, pNames may hold a partial list, but the box keeps its
                // previous adapter and no dropdown is shown.
                return;
            }
            try {
                // Errors from showing the dropdown are ignored; the new adapter stays in place.
                activity.searchACTV.showDropDown();
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        activity.searchACTV.setCompoundDrawablesWithIntrinsicBounds(activity
                .getResources().getDrawable(R.drawable.ic_search_in_edittext),
                null, null, null);
    }

    @Override
    protected final void onPreExecute() {

        super.onPreExecute();

        activity.searchACTV.setCompoundDrawablesWithIntrinsicBounds(activity
                .getResources().getDrawable(R.drawable.ic_search_in_edittext), null, activity
                .getResources().getDrawable(R.drawable.anim_progressbar), null);

        // Index 2 of the compound drawables is the right-hand one, the progress animation set just
        // above. It is kept on activity.drawables and started here.
        activity.drawables = activity.searchACTV.getCompoundDrawables();
        AnimationDrawable frameAnimation = ((AnimationDrawable) activity.drawables[2]);
        frameAnimation.start();
    }

}
