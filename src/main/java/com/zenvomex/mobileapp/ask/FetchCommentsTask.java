/*
 * Loads one response and its comments for a ResponseActivity on a background thread, then fills
 * the activity's header view and comment list on the UI thread. fetchComments posts the response
 * id, writes each parsed field straight into the activity and returns "success", "empty", an error
 * message or null. onPostExecute reads those fields, so it depends on doInBackground having
 * finished first, which AsyncTask ensures. Any result other than "success" or "empty" shows a
 * toast and closes the screen.
 */
package com.zenvomex.mobileapp.ask;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.adapters.TimeAgoFormatter;
import com.zenvomex.mobileapp.network.HttpHelper;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

final class FetchCommentsTask extends AsyncTask {

	/**
	 * Raw server reply, stored as a field but read only inside fetchComments.
	 */
	private String responseJson;
	final ResponseActivity activity;

	private FetchCommentsTask(ResponseActivity responseActivity) {
		activity = responseActivity;
	}

	FetchCommentsTask(ResponseActivity responseActivity, byte unusedFlag) {
		this(responseActivity);
	}

	@Override
	protected final Object doInBackground(Object... params) {

		return fetchComments();
	}

	@Override
	protected final void onPostExecute(Object result) {

		String res = (String) result;
		// Both outcomes build the same header; they differ only in how the footer is treated.
		if ("success".equals(res) || "empty".equals(res)) {
			activity.progressBar.setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);
			// setting header text
			final TextView headerText = (TextView) activity.headerView
					.findViewById(R.id.responseText_askResponseHeader);
			// Type 0 text is rendered as HTML with clickable links. Other types show plain text,
			// prefixed by the trimmed comment in quotes on its own line when there is one, e.g.
			// comment " great " gives "\"great\"\n" followed by the text.
			if (activity.ans_type == 0) {
				headerText.setText(Html.fromHtml(activity.ans_text));
				headerText.setMovementMethod(LinkMovementMethod.getInstance());
			} else {
				String comment = activity.ans_comment.trim();
				if (comment.length() > 0) {
					comment = "\"" + comment + "\"" + "\n";
				}
				headerText.setText(comment + activity.ans_text);
			}
			// setting username
			final TextView username = (TextView) activity.headerView
					.findViewById(R.id.userName_askResponseHeader);
			username.setText(activity.ans_userName);
			// set timestamp
			final TextView timeStamp = (TextView) activity.headerView
					.findViewById(R.id.time_askResponseHeader);
			long updatedTimestamp = activity.ans_timestamp;
			String formattedTime = TimeAgoFormatter
					.formatTimeAgo(updatedTimestamp);
			timeStamp.setText(formattedTime);
			// set comment count
			activity.commentCount.setText("Comments" + "(" + activity.ans_commentCount + ")");
			// setting userimage
			if (activity.userImageBitMap != null) {
				// userImageBitMap stays null when the photo download failed, so the placeholder
				// drawable is shown instead.
				activity.userImageView.setImageBitmap(activity.userImageBitMap);
			} else {
				Drawable dummyImage = activity.getResources().getDrawable(
						R.drawable.user_dummy);
				activity.userImageView.setImageDrawable(dummyImage);
			}
			// hiding best response image
			if ((activity.currentUserId == activity.qsn_user_id)
					|| (activity.ans_accepted == 1)) {

			} else {

				// Reached only when the viewer did not ask the question and the response is not
				// accepted; the question's owner keeps the image visible.
				activity.bestResImage.setVisibility(View.GONE);
			}
			// set best response image
			if (activity.ans_accepted == 1) {
				// An accepted response always shows the accepted icon, whoever is viewing.
				activity.bestResImage.setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.ic_bestresponse_accepted));
			}
			// set upvote count
			activity.setUpVoteCount(activity.ans_upVoteCount);
			// setting upvote and downvote images and listeners
			activity.setVoteImages(activity.ans_validationType);

			// adding header
			activity.listView.addHeaderView(activity.headerView);
			// adding footer
			activity.listView.addFooterView(activity.footerView);
			// setting up the adapter
			activity.responseCommentsAdapter = new ResponseCommentAdapter(
					activity, activity.comment_items_list,
					activity.listView);
			// no comments posted yet
			if (res.equals("empty")) {
				// footer
				final TextView footerText = (TextView) activity.footerView
						.findViewById(R.id.footer);
				// The footer was added before setAdapter, together with the header, as older
				// ListView versions require; here it carries the empty-list text.
				footerText.setText("No comments yet");
				// setting the adapter
				activity.listView
						.setAdapter(activity.responseCommentsAdapter);
			} else {
				// setting the adapter
				activity.listView
						.setAdapter(activity.responseCommentsAdapter);
				// removing the footer view
				if (activity.listView.getAdapter() != null) {
					// With comments present the footer is taken out again, so only the header
					// precedes the rows. The header takes list position 0, which is why the
					// comment click handlers subtract one from the position.
					activity.listView.removeFooterView(activity.footerView);
				}
			}
		} else {
			// A null result or an error message shows a toast and closes the screen.
			Toast.makeText(activity, res != null ? res : "Unable to get comments",
					Toast.LENGTH_SHORT).show();
			// Any failure closes the screen, including null, which fetchComments returns when
			// HttpHelper gave no reply.
			activity.finish();
		}
	}

	private String fetchComments() {
		String[][] data = new String[1][2];
		data[0][0] = "response_id";
		data[0][1] = activity.response_id + "";
		responseJson = HttpHelper.postMultipart("/askresponse/fetchComments",
				data, activity);
		String resultMsg = null;

		// HttpHelper reports failures as the sentinel strings below; null passes through as null
		// and becomes the default toast.
		if (responseJson == null) {
			resultMsg = null;
		} else if (responseJson.equals("clientprotocolexception")) {
			resultMsg = "Unable to process, please try later";
		} else if (responseJson.equals("ioexception")) {
			resultMsg = "No network available";
		} else if (responseJson.equals("exception")) {
			resultMsg = "Unable to process, please try later";
		} else {
			try {
				// A missing key or malformed JSON throws into the catch below and turns the whole
				// fetch into the generic error, even if some fields were already written to the
				// activity.
				JSONObject JO = new JSONObject(responseJson);
				String status = JO.getString("status");
				if (status.equalsIgnoreCase("success")) {
					// response details
					activity.ans_text = JO.getString("ans_text");
					activity.ans_userImageUrl = JO.getString("user_img");
					activity.ans_userName = JO.getString("ans_uname");
					activity.ans_userId = JO.getInt("ans_uid");
					activity.ans_timestamp = JO.getLong("unix_timestamp");
					activity.ans_accepted = JO.getInt("ans_accepted");
					activity.ans_type = JO.getInt("ans_type");
					activity.ans_entryUrl = JO.getString("url");
					activity.ans_validationType = JO.getInt("validation_type");
					activity.ans_upVoteCount = JO.getInt("upvote_count");
					activity.ans_netVoteCount = JO.getInt("net_vote_count");
					activity.ans_commentCount = JO.getInt("comments_count");
					activity.ans_upVotedUsersList = JO
							.getString("upvoted_users_url");
					activity.ans_comment = JO.getString("comment");

					// download user profile photo
					try {
						// Photo download errors are swallowed, leaving userImageBitMap as it was.
						// The stream is closed in finally even if decoding throws.
						URL url = new URL(activity.ans_userImageUrl);
						InputStream in = (InputStream) url.getContent();
						try {
							activity.userImageBitMap = BitmapFactory
									.decodeStream(in);
						} finally {
							in.close();
						}
					} catch (Exception e) {
					}

					// comments
					JSONArray JA = JO.getJSONArray("comments");
					// Comments are appended to comment_items_list in the order the server sent
					// them.
					activity.comment_count = JA.length();
					if (activity.comment_count > 0) {
						for (int i = 0; i < activity.comment_count; i++) {
							JSONObject object = JA.getJSONObject(i);

							activity.comment_items_list
									.add(new CommentItem(object.getInt("cid"),
											object.getString("comm_text"), object
													.getInt("comm_uid"), object
													.getString("comm_uname"),
											object.getString("user_img"),
											object.getLong("unix_timestamp")));

						}

						// "empty" is not a failure: onPostExecute still shows the response, with a
						// "No comments yet" footer.
						resultMsg = "success";
					} else {
						resultMsg = "empty";
					}

				} else {
					// A non-success status gives the same message as a parse failure.
					resultMsg = "Unable to get comments. Please try later";
				}

			} catch (Exception e) {
				resultMsg = "Unable to get comments. Please try later";
			}
		}

		return resultMsg;
	}

}
