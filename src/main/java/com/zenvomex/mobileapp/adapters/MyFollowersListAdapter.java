/*
 * Shows UserItem followers in user_list_item rows, caching row views in a holder tag. The
 * signed-in user's id comes from the "UserDetails" preferences and is compared with each row's
 * userId so the follow button is hidden on the user's own row. Other rows style the button from
 * followFlag. changeFollow toggles that flag for a given user, and the change appears the next
 * time getView binds the row. Each bind attaches fresh listeners built with this adapter to the
 * button and to the whole row.
 */
package com.zenvomex.mobileapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvomex.mobileapp.ImageLoader;
import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.UserItem;

import java.util.ArrayList;

public class MyFollowersListAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	/**
	 * The raw list from the constructor is assigned to this typed field unchecked, so a
	 * non-UserItem entry fails only when getItem or getView reads it.
	 */
	public ArrayList<UserItem> values = new ArrayList();
	Activity activity;
	public String response_follow;
	public String response_unFollow;
	private ImageLoader newImageLoader;
	ListView myList;
	private int currentUserId;
	public MyFollowersListAdapter(Activity activity, ArrayList listItems, ListView myList) {
		values = listItems;		
		this.activity=activity;
		mInflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		newImageLoader = new ImageLoader(this.activity.getApplicationContext());
		this.myList = myList;
		SharedPreferences pref = this.activity.getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
		// If no id is stored the value is 0, so a follower whose userId is 0 would also lose the
		// button.
		currentUserId = pref.getInt("userId", 0);
	}
	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public UserItem getItem(int position) {
		return values.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FollowerViewHolder holder;
		// With no recycled row, a new row is inflated and its views are cached so later binds skip
		// the lookups.
		if (convertView == null) {
			holder = new FollowerViewHolder();
			convertView = mInflater.inflate(R.layout.user_list_item, parent, false);
			holder.nameText = (TextView) convertView.findViewById(R.id.name_userListItem);
			holder.detailText = (TextView) convertView.findViewById(R.id.city_userListItem);
			holder.avatarImage = (ImageView) convertView.findViewById(R.id.image_userListItem);
			holder.followButton = (Button) convertView.findViewById(R.id.followButton_userListItem);	
			convertView.setTag(holder);
		}else {
			holder = (FollowerViewHolder) convertView.getTag();
		}
		
		UserItem item = values.get(position);
		
		//Changing the view with the Image and Description 
		holder.nameText.setText(item.name);
		holder.detailText.setText(item.city);
		// Backslashes are removed from the URL before loading, so "a\/b.jpg" becomes "a/b.jpg".
		newImageLoader.displayImage(item.imageUrl.replace("\\", ""), holder.avatarImage);
		
		if(currentUserId==values.get(position).userId){
			holder.followButton.setVisibility(View.GONE);
		}else{
			// The button is made visible again here because a recycled row may have been the
			// user's own row.
			holder.followButton.setVisibility(View.VISIBLE);
		
			// A flag of 1 shows "Following" in white on blue, and any other value shows "Follow"
			// in dark grey on white.
			if(item.followFlag == 1){
				holder.followButton.setText("Following");
				holder.followButton.setTextColor(activity.getResources().getColor(R.color.white));
				holder.followButton.setBackgroundResource(R.drawable.blue_button_selector);
			}else{
				holder.followButton.setText("Follow");
				holder.followButton.setTextColor(activity.getResources().getColor(R.color.text_dark_grey));
				holder.followButton.setBackgroundResource(R.drawable.white_button_selector);
			}
		}
		
		// New listeners are attached on each bind, and both receive the adapter rather than the
		// position.
		holder.followButton.setOnClickListener(new FollowToggleClickListener2(this));
		convertView.setOnClickListener(new ProfileOpenClickListener(this));
		
        return convertView;
	}
   
   public void add(UserItem listItem){
       values.add(listItem);
  }
   
   /**
    * Toggles followFlag for every entry whose userId matches: 1 becomes 0 and any other value
    * becomes 1. Duplicate entries all flip. An exception during the scan is swallowed, and entries
    * already toggled keep their new value.
    */
   public void changeFollow(int userId){
	   try{
		
	    	int size=values.size();
	    	for(int i=0; i<size; i++){
	    		if(values.get(i).userId==userId){
	    			
	    			if(values.get(i).followFlag == 1){
	    				values.get(i).followFlag=0;
	    			}else{
	    				values.get(i).followFlag=1;
	    			}		
	    		}
	    	}
	    }catch (Exception e){
	    	
	    }
   }

}
