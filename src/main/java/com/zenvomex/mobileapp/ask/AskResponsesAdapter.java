/*
 * Binds AskResponse items to rows of a question's response list. getView inflates
 * ask_response_listitem only for new rows, keeps the row's views in a ResponseViewHolder, and
 * refills every view from the item on each bind. It fills the text, avatar, best-response state,
 * vote icons, vote count and comment count, and attaches new click listeners that receive this
 * adapter. Whether the best-response button shows depends on the question owner's id and the
 * stored user id. getLoginDialog keeps one login dialog for the listeners to show.
 */
package com.zenvomex.mobileapp.ask;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvomex.mobileapp.DialogFactory;
import com.zenvomex.mobileapp.ImageLoader;
import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.adapters.TimeAgoFormatter;

import java.util.ArrayList;

public class AskResponsesAdapter extends BaseAdapter {

	Activity activity;
	int ask_id;
	public int type, currentUserId;
	int qsn_user_id;
	public String response;
	ListView myList;
	private ImageLoader newImageLoader;
	private LayoutInflater mInflater = null;
	private Typeface minionItalics;
	private Dialog loginDialog;

	/**
	 * The constructor replaces this with the caller's list itself, so add and the caller share one
	 * list.
	 */
	public ArrayList values = new ArrayList();

	public AskResponsesAdapter(Activity activity2, ArrayList data, ListView list, int questionUserId, int askId) {
		values = data;
		this.activity = activity2;
		newImageLoader = new ImageLoader(this.activity.getApplicationContext());
		mInflater = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		myList = list;
		qsn_user_id = questionUserId;
		ask_id = askId;
		// Read once at construction; 0 when no user is stored, which also matches a question owner
		// id of 0.
		currentUserId = activity2.getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getInt("userId", 0);
		// Loaded from assets once per adapter rather than once per row.
		minionItalics = Typeface.createFromAsset(activity2.getAssets(), "fonts/MinionPro-It.otf");
	}

	public int getCount() {
		return values.size();
	}

	public AskResponse getItem(int position) {
		return (AskResponse) values.get(position);
	}

	public long getItemId(int position) {
		// Row ids are just positions, so they change when items shift.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ResponseViewHolder holder;
		if (v == null) {
			holder = new ResponseViewHolder();
			v = mInflater.inflate(R.layout.ask_response_listitem, parent, false);

			holder.userName = (TextView) v.findViewById(R.id.userName_askResponse);
			holder.date = (TextView) v.findViewById(R.id.time_askResponse);
			holder.avatar = (ImageView) v.findViewById(R.id.userImage_askResponse);
			holder.responseText = (TextView) v.findViewById(R.id.responseText_askResponse);
			holder.responseText.setTypeface(minionItalics);
			// Holder fields follow the view ids, not their own names. upVoteIcon holds the
			// best-response view, downVoteIcon the up-vote view, acceptedIcon the down-vote view,
			// and storeName the comment count.
			holder.upVoteIcon = (ImageView) v.findViewById(R.id.bestResponse_askResponse);
			holder.downVoteIcon = (ImageView) v.findViewById(R.id.upVote_askResponse);
			holder.acceptedIcon = (ImageView) v.findViewById(R.id.downVote_askResponse);
			holder.voteCount = (TextView) v.findViewById(R.id.upVoteCount_askResponse);
			holder.storeName = (TextView) v.findViewById(R.id.commentCount_askResponse);
			v.setTag(holder);
		} else {
			holder = (ResponseViewHolder) v.getTag();
		}
		AskResponse responseItem = (AskResponse) values.get(position);

		holder.userName.setText(" " + responseItem.userName);
		holder.date.setText(TimeAgoFormatter.formatTimeAgo(responseItem.timestamp));

		// Type 0 text is parsed as HTML and its links are made clickable. Other types show plain
		// text with no link handling.
		if (responseItem.type == 0) {
			// Simple text response
			holder.responseText.setText(Html.fromHtml(responseItem.responseText.trim()));
			holder.responseText.setMovementMethod(LinkMovementMethod.getInstance());

		} else {
			// Otherwise prefix the quoted text, if any
			String quote = "";
			String trimQuote = responseItem.quote.trim();
			if (trimQuote.length() > 0) {
				// For example, a quote of "  nice " and a response of "yes" produce the text
				// "nice" in quotation marks, a newline, then yes.
				quote = "\"" + trimQuote + "\"\n";
			}
			quote += responseItem.responseText.trim();

			holder.responseText.setText(quote);

		}

		// Both branches set visibility, so a recycled row never keeps the previous item's button.
		// For example, accepted 0 from a viewer who did not ask gives GONE.
		if (responseItem.accepted == 1 || qsn_user_id == currentUserId) {
			// If current user is the one who asked the question, show the best-response button
			// If the response was accepted as best response, show the accepted icon. Else just show best-response button.
			holder.upVoteIcon.setVisibility(View.VISIBLE);
			if (responseItem.accepted == 1)
				holder.upVoteIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_bestresponse_accepted));
			else
				holder.upVoteIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_bestresponse));
		} else {
			holder.upVoteIcon.setVisibility(View.GONE);

		}

		String url = responseItem.imageUrl.replace("\\", "");
		newImageLoader.displayImage(url, holder.avatar);

		// validationType 1 means up-voted, 2 means down-voted, and anything else means no vote. Each
		// case sets both icons, so recycled rows never keep a stale state.
		if (responseItem.validationType == 1) {
			holder.downVoteIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_response_up_vote_active));
			holder.acceptedIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.selector_ask_response_down_vote));
		} else if (responseItem.validationType == 2) {

            holder.downVoteIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.selector_ask_response_up_vote));
			holder.acceptedIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_response_down_vote_active));
		} else {
			holder.downVoteIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.selector_ask_response_up_vote));
			holder.acceptedIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.selector_ask_response_down_vote));
		}

		// Only a count of exactly 1 is singular; 0 and 2 both read as "Upvotes".
		if (responseItem.voteCount == 1) {
			holder.voteCount.setText(responseItem.voteCount + " Upvote");
		} else {
			holder.voteCount.setText(responseItem.voteCount + " Upvotes");
		}

		holder.storeName.setText("Comments(" + responseItem.commentCount + ")");

		// Listeners are recreated on every bind, replacing the recycled row's old ones. Each gets
		// the adapter, not the position or item.
		holder.upVoteIcon.setOnClickListener(new BestResponseClickListener(this));

		holder.upVoteIcon.setOnLongClickListener(new BestResponseLongClickListener(this));

		holder.avatar.setOnClickListener(new UserImageClickListener(this));

		holder.userName.setOnClickListener(new UserNameClickListener(this));

		holder.downVoteIcon.setOnClickListener(new VoteClickListener(this));

		holder.acceptedIcon.setOnClickListener(new ResponseVoteClickListener(this));

		holder.voteCount.setOnClickListener(new ShowVotersClickListener(this));

		return v;
	}

	/**
	 * Appends without calling notifyDataSetChanged, so the list only redraws the new item once
	 * that is called.
	 */
	public void add(AskResponse item) {
		values.add(item);
	}
	
	/**
	 * Creates the dialog once per adapter; a null result from DialogFactory leaves nothing to show
	 * and is retried on the next call.
	 */
	protected void getLoginDialog() {
		if(loginDialog == null) {
			loginDialog = DialogFactory.createLoginDialog(activity);
		}
		if (loginDialog != null) loginDialog.show();
	}

}
