package com.zenvomex.mobileapp.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvomex.mobileapp.DialogFactory;
import com.zenvomex.mobileapp.ImageLoader;
import com.zenvomex.mobileapp.ProductItem;
import com.zenvomex.mobileapp.R;

import java.util.ArrayList;

/**
 * Grid of ProductItem cells for the explore screens: product image and name, the poster's image
 * and name, and an "I want" badge that adds the product to the wish list.
 */
public class CategoryExploreAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	public ArrayList<ProductItem> products;
	Context context;
	private ImageLoader newImageLoader;
	GridView myList;
	int currentUserId;
	private Dialog loginDialog;

	/**
	 * Keeps the given list itself, so the caller's list and products stay the same list.
	 */
	public CategoryExploreAdapter(Activity activity, ArrayList<ProductItem> products, GridView myList) {

		this.products = products;
		this.context = activity;
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		newImageLoader = new ImageLoader(activity.getApplicationContext());

		this.myList = myList;

		SharedPreferences pref = activity.getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
		// 0 when no user is stored, which means logged out.
		currentUserId = pref.getInt("userId", 0);
	}

	public int getCount() {
		return products.size();
	}

	public ProductItem getItem(int position) {
		return products.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		FeedViewHolder2 holder;

		if (convertView == null) {
			holder = new FeedViewHolder2();

			convertView = mInflater.inflate(R.layout.category_explore_griditem, parent, false);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.image_exploreItem);
			holder.title = (TextView) convertView.findViewById(R.id.name_exploreItem);
			holder.icon = (ImageView) convertView.findViewById(R.id.userImage_exploreItem);
			holder.subtitle = (TextView) convertView.findViewById(R.id.userName_exploreItem);
			holder.badge = (ImageView) convertView.findViewById(R.id.iwant_exploreItem);
			holder.badge.setOnClickListener(new AddToWishListClickListener(this));
			holder.badge.setOnLongClickListener(new WishListLongClickListener(this));

			convertView.setTag(holder);

		} else {
			holder = (FeedViewHolder2) convertView.getTag();
		}

		ProductItem item = products.get(position);

		holder.title.setText(item.name);
		holder.subtitle.setText(item.userName);
		newImageLoader.displayImage(item.imageUrl.replace("\\", ""), holder.thumbnail);
		newImageLoader.displayImage(item.userImageUrl.replace("\\", ""), holder.icon);
		// The badge is lit only for a logged-in user who has the product on the wish list.
		if (item.iWanted == 1 && currentUserId > 0) {
			holder.badge.setImageResource(android.R.drawable.btn_star_big_on);
		} else {
			holder.badge.setImageResource(android.R.drawable.btn_star_big_off);
		}

		return convertView;
	}

	/**
	 * The dialog is built once and reused.
	 */
	protected void getLoginDialog() {

		if (loginDialog == null) {
			loginDialog = DialogFactory.createLoginDialog(context);
		}
		if (loginDialog != null) {
			loginDialog.show();
		}
	}
}
