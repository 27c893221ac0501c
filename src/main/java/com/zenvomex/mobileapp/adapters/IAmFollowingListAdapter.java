/*
 * Feeds a ListView with rows of UserItem objects and reuses inflated rows through a holder kept in
 * each row's tag. The constructor reads the signed-in user's id from the "UserDetails"
 * preferences, and getView compares each row's userId with it to hide the follow button on the
 * user's own row. On every other row the button's label, text colour and background come from the
 * item's followFlag. changeFollow flips that flag in the list, and getView reads it again only
 * when the row is next bound.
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

public class IAmFollowingListAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	/**
	 * After construction this is the caller's own list, not a copy, so add and changeFollow change
	 * the list that was passed in.
	 */
	public ArrayList values = new ArrayList();
	private ImageLoader newImageLoader;
	Activity activity;
	public String response_follow;
	public String response_unFollow;
	ListView myList;
	private int currentUserId;
	public IAmFollowingListAdapter(Activity activity, ArrayList listItems, ListView myList) {
		values = listItems;
		this.activity=activity;
		mInflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		newImageLoader = new ImageLoader(this.activity.getApplicationContext());
		this.myList = myList;
		SharedPreferences pref = this.activity.getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
		// If no id is stored the value is 0, so any row whose userId is also 0 then has its button
		// hidden.
		currentUserId = pref.getInt("userId", 0);
		
	}
	@Override
	public int getCount() {
		return values.size();
	}
	@Override
	public UserItem getItem(int position) {
		return (UserItem) values.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FollowingItemHolder holder;
		// A null convertView means there is no row to recycle, so one is inflated and its child
		// views are cached in the tag to skip findViewById on later binds.
		if (convertView == null) {
			holder = new FollowingItemHolder();
			convertView = mInflater.inflate(R.layout.user_list_item, parent, false);
			holder.name = (TextView) convertView.findViewById(R.id.name_userListItem);
			holder.description = (TextView) convertView.findViewById(R.id.city_userListItem);
			holder.image = (ImageView) convertView.findViewById(R.id.image_userListItem);
			holder.followButton = (Button) convertView.findViewById(R.id.followButton_userListItem);		
			convertView.setTag(holder);
		}else {
			holder = (FollowingItemHolder) convertView.getTag();
		}
		
		UserItem item = (UserItem) values.get(position);
		
		//Changing the view with the Image and Description 
		holder.name.setText(item.name);
		holder.description.setText(item.city);
		newImageLoader.displayImage(item.imageUrl.replace("\\", ""), holder.image);
		
		if(currentUserId==((UserItem)values.get(position)).userId){
			holder.followButton.setVisibility(View.GONE);
		}else{
			// Visibility is set again on every bind because a recycled row may have had its button
			// hidden for the current user.
			holder.followButton.setVisibility(View.VISIBLE);
		
			// A flag of 1 shows "Following" in white on the blue selector, and any other value, 0
			// included, shows "Follow" in dark grey on white.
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
		
		// Both listeners are created on each bind and receive the adapter, not the position or the
		// item.
		holder.followButton.setOnClickListener(new FollowToggleClickListener(this));
		
		convertView.setOnClickListener(new FollowingItemClickListener(this));
		
        return convertView;
	}
	
  public void add(UserItem listItem){
        values.add(listItem);
  }
   
   /**
    * Walks every entry and toggles followFlag from 1 to 0 or from anything else to 1 for each
    * entry whose userId matches, so duplicate entries of one user all flip. An exception thrown
    * partway through, such as a failed cast, is caught and ignored, and entries toggled before it
    * stay toggled.
    */
   public void changeFollow(int userId){
	   try{
		
	    	int size=values.size();
	    	for(int i=0; i<size; i++){
	    		if(((UserItem)values.get(i)).userId==userId){
	    			
	    			if(((UserItem)values.get(i)).followFlag == 1){
	    				((UserItem)values.get(i)).followFlag=0;
	    			}else{
	    				((UserItem)values.get(i)).followFlag=1;
	    			}		
	    		}
	    	}
	    }catch (Exception e){
	    	
	    }
   }
}
