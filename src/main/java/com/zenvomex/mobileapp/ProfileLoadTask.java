/*
 * Loads a profile for UserProfileActivity. The background step posts the user id, keeps the raw
 * reply in response_profileInfo and tries to download the profile image into userImageBitmap. The
 * UI step parses that same reply again to fill the screen. The result is either "success" or a
 * message shown as a toast, and null shows nothing.
 */
package com.zenvomex.mobileapp;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

import java.io.InputStream;
import java.lang.reflect.Array;
import java.net.URL;

import org.json.JSONObject;

public final class ProfileLoadTask extends AsyncTask<String, Integer, String> {

	final UserProfileActivity activity;

	public ProfileLoadTask(final UserProfileActivity act) {
		this.activity = act;
	}

	@Override
	protected String doInBackground(final String... params) {
		final String[][] data;
		String result = null;

		// One name and value pair, holding the user id from params[0].
		data = (String[][]) Array.newInstance(String.class, 1, 2);
		data[0][0] = "user_id";
		data[0][1] = params[0];

		this.activity.response_profileInfo = HttpHelper.postMultipart(
				"/mobile/getProfileInfo", data, this.activity);
		// HttpHelper reports failures as the marker strings checked here, each mapped to a user
		// message; any other reply is treated as profile JSON.
		if (this.activity.response_profileInfo == null) {
			result = null;
		} else if (this.activity.response_profileInfo
				.equals("clientprotocolexception")) {
			result = "Unable to process, please try later";
		} else if (this.activity.response_profileInfo.equals("ioexception")) {
			result = "No network available";
		} else if (this.activity.response_profileInfo.equals("exception")) {
			result = "Unable to process, please try later";
		} else {
			JSONObject jobj;
			URL newurl;
			try {
				jobj = new JSONObject(this.activity.response_profileInfo);
				newurl = new URL(jobj.getString("image"));
				final InputStream in = (InputStream) newurl.getContent();
				try {
					this.activity.userImageBitmap = BitmapFactory
							.decodeStream(in);
				} finally {
					in.close();
				}

			} catch (Exception e) {
			}
			// Errors from the image download or the JSON are ignored above, so this is reached
			// anyway. userImageBitmap then keeps whatever it held, and a null there later shows
			// the dummy image.
			result = "success";
		}
		return result;
	}

	@Override
	protected void onPostExecute(final String result) {
		JSONObject json;

		if (result != null) {
			if (!result.equals("success")) {
				Toast.makeText(this.activity, result, Toast.LENGTH_LONG).show();
			} else {
				try {
					// The content is shown before parsing, so a missing key stops the updates
					// below partway, leaves the fields already set as they are, and the error is
					// swallowed.
					this.activity.progressBar.setVisibility(View.GONE);
					this.activity.scrollView.setVisibility(View.VISIBLE);
					json = new JSONObject(
							this.activity.response_profileInfo);
					this.activity.userName.setText(json
							.getString("fname")
							+ " "
							+ json.getString("lname"));
					this.activity.fname = json.getString("fname");
					this.activity.lname = json.getString("lname");
					this.activity.phoneNo = json.getString("phone");
					this.activity.mobileNo = json.getString("mobile");
					this.activity.show_incomplete_activities = json
							.getBoolean("show_incomplete_activities");
					if (!this.activity.show_incomplete_activities) {
						this.activity.incompletePostsLayout.setVisibility(View.GONE);
					}
					// Gender codes u, m and f map to empty, Male and Female; any other code leaves
					// gender unchanged.
					if (json.getString("gender").equalsIgnoreCase("u")) {
						this.activity.gender = "";
					} else if (json.getString("gender")
							.equalsIgnoreCase("m")) {
						this.activity.gender = "Male";
					} else if (json.getString("gender")
							.equalsIgnoreCase("f")) {
						this.activity.gender = "Female";
					}
					this.activity.followers_count = json
							.getInt("followers_count");
					this.activity.followersCount
							.setText("" + this.activity.followers_count);
					this.activity.following_count = json
							.getInt("following_count");
					this.activity.followingCount
							.setText("" + this.activity.following_count);
					this.activity.friends_count = json
							.getInt("friends_count");
					this.activity.friendsCount
							.setText("" + this.activity.friends_count);
					this.activity.badge_count = json
							.getInt("badge_count");
					// Singular only for exactly one: 1 gives "1 Badge", while 0 and 3 give "0
					// Badges" and "3 Badges".
					if (this.activity.badge_count == 1) {
						this.activity.badgesCount
								.setText(this.activity.badge_count
										+ " Badge");
					} else {
						this.activity.badgesCount
								.setText(this.activity.badge_count
										+ " Badges");
					}
					// On one's own profile the button edits the profile. Otherwise it shows the
					// follow state, and the add friend button appears only when is_friends is not
					// 1, with is_pending stored for it.
					if (this.activity.currentUserId == this.activity.userId) {
						this.activity.addFriendButton.setVisibility(View.GONE);
						this.activity.editOrFollowButton.setVisibility(View.VISIBLE);
						this.activity.editOrFollowButton
								.setText("Edit profile");
					} else {
						this.activity.editOrFollowButton.setVisibility(View.VISIBLE);
						if (json.getInt("is_following") == 1) {
							this.activity.editOrFollowButton
									.setText("Following");
						} else {
							this.activity.editOrFollowButton
									.setText("Follow");
						}
						if (json.getInt("is_friends") != 1) {
							this.activity.addFriendButton
									.setVisibility(View.VISIBLE);
							this.activity.addFriendButton
									.setText("Add friend");
							this.activity.isPending = json
									.getInt("is_pending");
						}
					}
					this.activity.homeLocation.setText(json
							.getString("city"));
					// Notification counts apply only to one's own profile, and the count view is
					// shown only when the count is nonzero.
					if (this.activity.currentUserId == this.activity.userId) {
						this.activity.nOb.setNotificationsCount(json.getInt("notification_count"));
						if (json.getInt("notification_count") != 0) {
							this.activity.notificationsCount.setVisibility(View.VISIBLE);
							this.activity.notificationsCount.setText(""
									+ json.getInt("notification_count"));
						}
					}
					this.activity.postsCount.setText(json
							.getString("activity_count") + " Activities");
					this.activity.incompletePostsCount.setText(json
							.getInt("incompleteactivity_count") + " Incomplete Activities");
					if (this.activity.userImageBitmap != null) {
						this.activity.userImage
								.setImageBitmap(this.activity.userImageBitmap);
					} else {
						this.activity.userImage
								.setImageResource(R.drawable.user_dummy);
					}
				} catch (Exception e) {
				}
			}
		}
	}
}
