/*
 * Loads one page of a category's products for CategoriesListActivity. The background step posts
 * the request, parses the reply into the result field and, on the first load only, fills the
 * activity's subcategory lists. The UI step reads that same field to append products to the grid
 * adapter, and uses lastPid to tell whether this was the first page.
 */
package com.zenvomex.mobileapp;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

import java.lang.reflect.Array;

import org.json.JSONArray;
import org.json.JSONObject;

final class CategoryProductsTask2 extends AsyncTask<String, Integer, String> {
	final CategoriesListActivity activity;
	/**
	 * Parsed from params[0]; 0 marks the first page, which reveals the grid and scrolls it to the
	 * top.
	 */
	private int lastPid;
	private JSONObject result;

	private CategoryProductsTask2(final CategoriesListActivity act) {
		activity = act;
	}

	CategoryProductsTask2(final CategoriesListActivity act, final byte unused) {
		this(act);
	}

	@Override
	protected final String doInBackground(final String... params) {
		return fetchProducts(params);
	}

	@Override
	protected final void onPostExecute(final String result) {
		super.onPostExecute(result);

		JSONArray products;
		JSONObject json;
		int l;
		int i;

		if (lastPid == 0) {
			activity.screenProgressBar.setVisibility(View.GONE);
			activity.gridView.setVisibility(View.VISIBLE);

		}
		activity.loadingNextItems = false;
		activity.footer.setVisibility(View.GONE);
		// The subcategory menu item appears only once a reply has supplied at least one
		// subcategory name.
		if (activity.category_names.size() > 0 && activity.subCategoryMenu != null) {
			activity.subCategoryMenu.setVisible(true);
		}

		if (result != null) {
			if (!isCancelled()) {
				try {
					if (this.result.getString("status").equalsIgnoreCase(
							"success")) {
						if (this.result.getInt("count") != 0) {
							// A page shorter than 20 items is taken as the last one, so
							// noMoreItems stops further loading; for example, count 7 ends paging
							// and count 20 does not.
							if (this.result.getInt("count") < 20) {
								activity.noMoreItems = true;
							}
							products = this.result.getJSONArray("content");
							l = products.length();
							for (i = 0; i < l; i++) {
								json = products.getJSONObject(i);
								activity.gridAdapter.products
										.add(new ProductItem(json
												.getInt("product_id"),
												json.getString("img"),
												json.getString("product_name"),
												"",
												json.getString("url"),
												json.getString("uname"),
												json.getString("u_image"),
												json.getInt("iwant")));
							}
							activity.gridAdapter.notifyDataSetChanged();
							if (lastPid == 0) {
								activity.gridView.smoothScrollToPosition(0);
							}

						} else {
							Toast.makeText(activity, "No products reported",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(activity,
								"Unable to process, please try later",
								Toast.LENGTH_SHORT).show();
					}
				} catch (final Exception e) {
					e.printStackTrace();
					Toast.makeText(activity,
							"Unable to process, please try later",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Expects params as last pid, category id and type, in that order. Returns "success" only for
	 * a reply whose status is success, and null on no reply, cancellation, another status or a
	 * parse error.
	 */
	private String fetchProducts(final String... params) {
		String res;
		JSONArray jarray;
		JSONArray array;
		JSONObject json;
		int l;
		int i;

		res = null;
		String[][] data;

		data = (String[][]) Array.newInstance(String.class, 3, 3);
		data[0][0] = "last_pid";
		data[0][1] = params[0];
		data[1][0] = "cat_id";
		data[1][1] = params[1];
		lastPid = Integer.parseInt(params[0]);
		data[2][0] = "type";
		data[2][1] = params[2];
		activity.response = HttpHelper.postMultipart(
				"/category/productListOfCat", data, activity);
		if (activity.response != null) {
			if (!isCancelled()) {
				try {
					result = new JSONObject(activity.response);
					if (result.getString("status").equalsIgnoreCase("success")) {
						// Subcategories are taken only while category_names is empty, so later
						// pages add none again. They come from the sub_cat array of the last
						// complete_path entry, and a missing entry or array adds nothing.
						if (result.has("complete_path")
								&& activity.category_names.size() == 0) {
							jarray = result.getJSONArray("complete_path");
							json = jarray.optJSONObject(jarray.length() - 1);
							array = json != null ? json.optJSONArray("sub_cat") : null;
							l = array != null ? array.length() : 0;
							for (i = 0; i < l; i++) {
								json = array.getJSONObject(i);
								activity.categories.add(new SubCategory(json
										.getInt("cat_id"), json
										.getString("cat_name"), json
										.getString("url")));
								activity.category_names.add(json
										.getString("cat_name"));
							}
						}
						res = "success";
					}
				} catch (final Exception e) {
					e.printStackTrace();
					res = null;
				}
			}
		}
		return res;
	}

}
