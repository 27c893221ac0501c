/*
 * Saves the onboarding choices in UserOnBoardingActivity.selected_ids to the server and moves the
 * user on. Type 1 posts them as brands and then relaunches the onboarding screen with type 2. Any
 * other type posts them as categories, announces the login through lOb, and then either finishes
 * or opens FeedActivity. The activity's progress dialog, if it has one, is shown before the
 * request and dismissed after it, and each failure ends in a toast.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONObject;

final class SaveSelectionTask extends AsyncTask<String, Void, String> {
	final UserOnBoardingActivity activity;
	private JSONObject responseJson;

	SaveSelectionTask(UserOnBoardingActivity userOnBoardingActivity) {
		this.activity = userOnBoardingActivity;
	}

	private String saveSelections() {
		// One pair is built per selected id, all under the same array-style key. For example, ids
		// "4" and "9" become ("brands[]","4") and ("brands[]","9"). An empty selection posts no
		// pairs.
		String[][] paramsPairs = new String[activity.selected_ids.size()][2];
		String url_post = null;

		if (activity.type == 1) {
			for (int i = 0; i < activity.selected_ids.size(); i++) {
				paramsPairs[i][0] = "brands[]";
				paramsPairs[i][1] = activity.selected_ids.get(i);
			}
			url_post = "/dashboard/saveBrands";
		} else {
			for (int i = 0; i < activity.selected_ids.size(); i++) {
				paramsPairs[i][0] = "cats[]";
				paramsPairs[i][1] = activity.selected_ids.get(i);
			}
			url_post = "/dashboard/saveCategories";
		}

		activity.response = HttpHelper.postMultipart(url_post, paramsPairs, activity);

		if (activity.response == null) {
			return null;
		} else if (activity.response.equals("clientprotocolexception")) {
			return "Unable to process, please try later";
		} else if (activity.response.equals("ioexception")) {
			return "No network available";
		} else if (activity.response.equals("exception")) {
			return "Unable to process, please try later";
		}

		// A body that is not a JSON object gives a null result, which onPostExecute reports with
		// the general message.
		try {
			responseJson = new JSONObject(activity.response);
		} catch (Exception e) {
			return null;
		}
		return "success";
	}

	protected final String doInBackground(String... args) {
		return saveSelections();
	}

	protected final void onPostExecute(String result) {

		super.onPostExecute(result);

		// The dialog is dismissed before any outcome is handled, so it also closes on failure.
		if (activity.dialog != null && activity.dialog.isShowing())
			activity.dialog.dismiss();

		if (result != null) {
			if (!result.equalsIgnoreCase("success"))
				Toast.makeText(activity, result, Toast.LENGTH_SHORT)
						.show();
			else try {
				// getString throws when "status" is absent, and the catch below turns that into
				// the general message.
				String status = responseJson.getString("status");
				if (status.equalsIgnoreCase("success")) {
					if (activity.type == 1) {
						Intent intent = new Intent(activity,
								UserOnBoardingActivity.class);
						intent.putExtra("type", 2);
						intent.putExtra("non_registration",
								activity.non_registration);
						intent.putExtra("finish", activity.finish);
						activity.startActivity(intent);
						activity.finish();
					} else {
						SharedPreferences prefs = activity.getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
						activity.lOb
								.announceLogin(prefs
										.getInt(
												"userId",
												0));
						// After categories there are three exits: finish just closes the screen;
						// non_registration opens the feed with CLEAR_TOP, adding the
						// LocationService coordinates when feed_type is set; otherwise the feed
						// opens with only the user id.
						if (activity.finish)
							activity.finish();
						else if (activity.non_registration) {
							boolean showFeed = prefs.getBoolean(
									"feed_type", false);
							Intent intent = new Intent(
									activity, FeedActivity.class);
							if (showFeed) {
								intent.putExtra(
										"feed_lat",
										LocationService.curLat);
								intent.putExtra(
										"feed_lng",
										LocationService.curLng);
								intent.putExtra(
										"current",
										true);
							}
							intent.putExtra(
									"userId",
									prefs
											.getInt(
													"userId",
													0));
                            // Only this path asks for CLEAR_TOP, which closes any screens above an
                            // existing FeedActivity in the task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							activity.startActivity(intent);
							activity.finish();
						} else {
							Intent intent = new Intent(
									activity, FeedActivity.class);
							intent.putExtra(
									"userId",
									prefs
											.getInt(
													"userId",
													0));
							activity.startActivity(intent);
							activity.finish();
						}
					}
				} else {
					Toast.makeText(activity,
							"Unable to process, please try later", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
			    e.printStackTrace();
				Toast.makeText(activity, "Unable to process, please try later", Toast.LENGTH_SHORT).show();
			}
		} else
			Toast.makeText(activity, "Unable to process, please try later", Toast.LENGTH_SHORT)
					.show();
	}

	protected final void onPreExecute() {
		if (activity.dialog != null) {
			activity.dialog.setMessage("Saving...");
			activity.dialog.show();
		}
	}

}
