package com.zenvomex.mobileapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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

import com.zenvomex.mobileapp.Comments;
import com.zenvomex.mobileapp.ImageLoader;
import com.zenvomex.mobileapp.R;

import java.util.ArrayList;

/**
 * Rows of the comments screen, one per Comments: top-level comments and, indented, their replies.
 * The delete link shows only on the signed-in user's own comments.
 */
public class CommentsAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private ImageLoader newImageLoader;
	public ArrayList values = new ArrayList();
	Activity activity;
	private Typeface minionItalics;
	ListView myList;
	public String response;
	int comment_id;
	// The entry type ("post", "product", ...) sent as var_code when a comment is deleted.
	String var_code;
	private int currentUserId;

	/**
	 * The list is held, not copied, so the activity's changes show after notifyDataSetChanged.
	 */
	public CommentsAdapter(Activity a, ArrayList d, ListView lView, String entryType) {
		this.values = d;
		this.activity = a;
		this.newImageLoader = new ImageLoader(this.activity.getApplicationContext());
		this.mInflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.myList = lView;
		this.var_code = entryType;
		minionItalics = Typeface.createFromAsset(a.getAssets(), "fonts/MinionPro-It.otf");
		SharedPreferences pref = a.getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
		currentUserId = pref.getInt("userId", 0);
	}

	public int getCount() {
		return values.size();
	}

	public Comments getItem(int position) {
		return (Comments) values.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CommentViewHolder2 holder;

		if (convertView == null) {
			holder = new CommentViewHolder2();
			convertView = mInflater.inflate(R.layout.comments_list_item, parent, false);
			holder.author = (TextView) convertView.findViewById(R.id.userName_commentItem);
			holder.date = (TextView) convertView.findViewById(R.id.time_commentItem);
			holder.icon = (ImageView) convertView.findViewById(R.id.userImage_commentItem);
			holder.body = (TextView) convertView.findViewById(R.id.commentText_commentItem);
			holder.body.setTypeface(minionItalics);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder2) convertView.getTag();
		}

		Comments item = (Comments) values.get(position);

		// Replies (level 2) are indented under their top-level comment.
		int indent = (int) ((item.level == 2 ? 48 : 8) * activity.getResources().getDisplayMetrics().density);
		convertView.setPadding(indent, convertView.getPaddingTop(), convertView.getPaddingRight(),
				convertView.getPaddingBottom());

		holder.author.setText(" " + item.userName);
		holder.date.setText(TimeAgoFormatter.formatTimeAgo(item.timestamp));
		holder.body.setText(Html.fromHtml(item.text.trim()));
		holder.body.setMovementMethod(LinkMovementMethod.getInstance());
		newImageLoader.displayImage(item.imageUrl, holder.icon);

		View delete = convertView.findViewById(R.id.delete_commentItem);
		if (item.userId == currentUserId)
			delete.setVisibility(View.VISIBLE);
		else
			delete.setVisibility(View.GONE);

		// These views are direct children of the row, so the listeners find the row position
		// from their parent.
		delete.setOnClickListener(new DeleteCommentClickListener(this));
		holder.icon.setOnClickListener(new OpenProfileClickListener(this));
		holder.author.setOnClickListener(new OpenProfileClickListener(this));

		return convertView;
	}

}
