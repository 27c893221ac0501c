/*
 * Binds IncompleteActivity records to incomplete_sale_listitem rows. Each row shows an image or a
 * placeholder background, optional address, tags and comment sections, and a relative time. When
 * the adapter is built with all set, it also shows a bolded "by <name>" line. Each optional
 * section's label and value are shown or hidden together depending on whether the trimmed text is
 * empty, and every branch sets visibility explicitly because rows are recycled. The constructor
 * creates a dialog through DialogFactory.createDeleteDialog and stores userId. The name line and
 * the actions icon get listeners built with this adapter, and remove drops an entry by index.
 */
package com.zenvomex.mobileapp.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvomex.mobileapp.CustomTypefaceSpan;
import com.zenvomex.mobileapp.DialogFactory;
import com.zenvomex.mobileapp.IncompleteActivity;
import com.zenvomex.mobileapp.ImageLoader;
import com.zenvomex.mobileapp.R;

import java.util.ArrayList;

@SuppressLint("NewApi") 
public class IncompleteActivitiesListAdapter extends BaseAdapter {
	private final int CLICK_TO_ADD_IMAGE = R.drawable.no_image; 
	/**
	 * Passed as the second ImageLoader argument here, whereas the other adapters build their
	 * loader from the application context alone.
	 */
	private final int REQUIRED_IMAGE_SIZE = (int) (1000);
	private LayoutInflater mInflater = null;
	public ArrayList<IncompleteActivity> values = new ArrayList();
	private ImageLoader newImageLoader;
	Activity activity;
	ListView myList;
	private int SDK;
	Dialog dialog;
	int userId;
	int deletedRow;
	private boolean all;
	public IncompleteActivitiesListAdapter(Activity activity, ArrayList listItems, ListView myList, int userId, boolean all) {
		values = listItems;
		this.activity=activity;
		mInflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		newImageLoader = new ImageLoader(this.activity, REQUIRED_IMAGE_SIZE);
		this.myList = myList;
		 // Parsing the int concatenated with "" gives back the same number, so for example 16
		 // becomes "16" and then 16 again.
		 SDK = Integer.parseInt(Build.VERSION.SDK_INT + "");
		 dialog = DialogFactory.createDeleteDialog(this.activity);
		 this.userId = userId;
		 this.all = all;
	}
	
	public void add(IncompleteActivity listItem){
		values.add(listItem);
	}
	
	@Override
	public int getCount() {
		return values.size();
	}
	@Override
	public IncompleteActivity getItem(int position) {
		return values.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		IncompleteActivityViewHolder holder;
		if (convertView == null) {
			holder = new IncompleteActivityViewHolder();
			convertView = mInflater.inflate(R.layout.incomplete_sale_listitem, parent, false);
			holder.nameText = (TextView) convertView.findViewById(R.id.address_incompleteSale);
			holder.dateText = (TextView) convertView.findViewById(R.id.addressLabel_incompleteSale);
			holder.descriptionText = (TextView) convertView.findViewById(R.id.comment_incompleteSale);
			holder.typeText = (TextView) convertView.findViewById(R.id.commentLabel_incompleteSale);
			holder.avatarImage = (ImageView) convertView.findViewById(R.id.image_incompleteSale);
			holder.iconImage = (ImageView) convertView.findViewById(R.id.moreActions_incompleteSale);
			holder.statusText = (TextView) convertView.findViewById(R.id.tags_incompleteSale);
			holder.countText = (TextView) convertView.findViewById(R.id.tagsLabel_incompleteSale);
			holder.timeText = (TextView) convertView.findViewById(R.id.time_incompleteSale);
			holder.locationText = (TextView) convertView.findViewById(R.id.userName_incompleteSale);
			convertView.setTag(holder);
		}
		else{
			holder = (IncompleteActivityViewHolder) convertView.getTag();
		}
		
		// imagePath, address, tags, comment and timestamp are read directly, so the string fields
		// must be non-null for length() and trim() to work.
		IncompleteActivity item = values.get(position);
		
		// A non-empty path loads the image and clears the background. An empty path clears the
		// image and shows the no_image drawable as the background, so a recycled row with no path
		// keeps no earlier picture.
		if(item.imagePath.length()>0){
			newImageLoader.displayImage(item.imagePath, holder.avatarImage);
			// setBackground exists only from Jelly Bean onward, so older versions use
			// setBackgroundDrawable instead, and lint's NewApi warning is suppressed for this
			// reason.
			if(SDK<Build.VERSION_CODES.JELLY_BEAN){
				holder.avatarImage.setBackgroundDrawable(null);
			}else{
				holder.avatarImage.setBackground(null);
			}
		}else{
			holder.avatarImage.setImageDrawable(null);
			if(SDK<Build.VERSION_CODES.JELLY_BEAN){
				holder.avatarImage.setBackgroundDrawable(activity.getResources().getDrawable(CLICK_TO_ADD_IMAGE));
			}else{
				holder.avatarImage.setBackground(activity.getResources().getDrawable(CLICK_TO_ADD_IMAGE));
			}
		}
		
		// Whitespace-only text counts as empty, and the shown value is trimmed, so "  12 Main St "
		// displays as "12 Main St" with its label visible.
		if(item.address.trim().length()>0){
			holder.dateText.setVisibility(View.VISIBLE);
			holder.nameText.setVisibility(View.VISIBLE);
			holder.nameText.setText(item.address.trim());
		}else{
			holder.dateText.setVisibility(View.GONE);
			holder.nameText.setVisibility(View.GONE);
		}
		
		// Tags follow the same rule, with statusText holding the value and countText acting as its
		// label.
		if(item.tags.trim().length()>0){
			holder.countText.setVisibility(View.VISIBLE);
			holder.statusText.setVisibility(View.VISIBLE);
			holder.statusText.setText(item.tags.trim());
		}else{
			holder.countText.setVisibility(View.GONE);
			holder.statusText.setVisibility(View.GONE);
		}
		
		// The comment section uses the same rule, with descriptionText as the value and typeText
		// as the label.
		if(item.comment.trim().length()>0){
			holder.typeText.setVisibility(View.VISIBLE);
			holder.descriptionText.setVisibility(View.VISIBLE);
			holder.descriptionText.setText(item.comment.trim());
			
		}else{
			holder.typeText.setVisibility(View.GONE);
			holder.descriptionText.setVisibility(View.GONE);
		}
		String time = TimeAgoFormatter.formatTimeAgo(item.timestamp);
		holder.timeText.setText(time);
		
		// When all is false, the name line is hidden and no span is built.
		if(all==false){
			holder.locationText.setVisibility(View.GONE);
		}else{
			// Bold the user name after the "by " prefix
			SpannableStringBuilder sb = new SpannableStringBuilder("by " + item.userFullName.trim());
			Typeface font = Typeface.DEFAULT_BOLD;
			
			CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan("", font);
			// The span starts at 3, just after "by ", and ends at 3 plus the trimmed name length,
			// so a five-character name is bolded from 3 to 8 and the prefix stays regular.
			sb.setSpan(typefaceSpan, 3, 3 + item.userFullName.trim().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			
			holder.locationText.setVisibility(View.VISIBLE);
			holder.locationText.setText(sb);
		}
		// The listener is attached even when the name line is hidden. Both listeners receive the
		// adapter, not the row position.
		holder.locationText.setOnClickListener(new IncompleteActivityClickListener(this));
		holder.iconImage.setOnClickListener(new IncompleteDeleteClickListener(this));
        return convertView;
	}
	/**
	 * Removes by index and shifts later entries down by one. An index outside 0 to size-1 throws
	 * IndexOutOfBoundsException, and nothing here notifies the list view.
	 */
	public void remove(int position){
		values.remove(position); 
	}
	
}
