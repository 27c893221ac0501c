/*
 * Binds comment items to list rows. Each row shows the author's name, a relative time, the comment
 * rendered from HTML with tappable links, and the author's image loaded by ImageLoader. A view
 * holder stored in each row's tag lets recycled rows skip inflation and view lookups. The list
 * given to the constructor becomes values itself, so the caller and the adapter share one list.
 */
package com.zenvomex.mobileapp.ask;

import android.app.Activity;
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

import com.zenvomex.mobileapp.ImageLoader;
import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.adapters.TimeAgoFormatter;

import java.util.ArrayList;

public class ResponseCommentAdapter extends BaseAdapter {
	
	   private LayoutInflater mInflater = null;
	   private ImageLoader newImageLoader;
	   /**
	    * The initial empty list is replaced by the constructor argument; it is assigned, not
	    * copied.
	    */
	   public ArrayList values = new ArrayList();
	   Activity activity;
	   private Typeface minionItalics;
	   ListView myList;
	   public String response;
	   public int type;
	
	public ResponseCommentAdapter(Activity a, ArrayList d, ListView lView){
		this.values = d;
		this.activity = a;
		this.newImageLoader = new ImageLoader(this.activity.getApplicationContext());
		this.mInflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.myList = lView;
		minionItalics = Typeface.createFromAsset(a.getAssets(),"fonts/MinionPro-It.otf");
	}
	
	/**
	 * Inserts at index k, which must be between 0 and the current size.
	 */
	public void add(int k, CommentItem ci) {
		values.add(k,ci);
	}
	
	public void add(CommentItem ci) {
		values.add(ci);
	}
	
	public int getCount() {
		return values.size();
	}

	public CommentItem getItem(int position) {
		return  (CommentItem) values.get(position);
	}
	/**
	 * Ids are list positions, so they shift whenever an item is inserted before them.
	 */
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ResponseCommentViewHolder holder;
		
		// A new row is inflated without attaching, and its children are found once. The italic
		// font is set only here because a recycled row keeps it.
		if ( convertView == null){
			holder = new ResponseCommentViewHolder();
			convertView = mInflater.inflate(R.layout.ask_response_comment_listitem, parent, false);
			holder.userName = (TextView) convertView.findViewById(R.id.userName_askResponseComment);
			holder.timeText = (TextView) convertView.findViewById(R.id.time_askResponseComment);
			holder.userImage = (ImageView) convertView.findViewById(R.id.userImage_askResponseComment);
			holder.commentText = (TextView) convertView.findViewById(R.id.commentText_askResponseComment);
			holder.commentText.setTypeface(minionItalics);
			convertView.setTag(holder);		
		} else {
			holder = (ResponseCommentViewHolder) convertView.getTag();
		}
		 
		CommentItem item =  (CommentItem) values.get(position);
		
		holder.userName.setText(" "+item.userName);
		holder.timeText.setText(TimeAgoFormatter.formatTimeAgo(item.time));
		// The text is trimmed before HTML parsing. LinkMovementMethod makes the links inside it
		// respond to taps.
		holder.commentText.setText(Html.fromHtml(item.text.trim()));
		holder.commentText.setMovementMethod(LinkMovementMethod.getInstance());
		newImageLoader.displayImage(item.userImageUrl, holder.userImage);
		
		//attach listeners
		holder.userImage.setOnClickListener(new CommentUserClickListener(this));
		holder.userName.setOnClickListener(new CommentAuthorClickListener(this));
		
		return convertView;
	}
	
}
