/*
 * Turns OfferItem objects into rows of the offer_explore layout, with a holder caching each row's
 * child views. The adapter starts with its own empty list, filled through add, and at construction
 * reads the signed-in user's id from the "UserDetails" preferences. The myInterests flag, fixed at
 * construction, either hides the interest toggle on every row or wires it to click listeners that
 * receive this adapter. getView then shows one of the two toggle views according to the item's
 * interestedFlag, and uses the item's actionId to choose between a style that shows price and
 * discount (4) and one that hides them (21). getLoginDialog builds a login dialog once and shows
 * it on each call.
 */
package com.zenvomex.mobileapp.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvomex.mobileapp.DialogFactory;
import com.zenvomex.mobileapp.ImageLoader;
import com.zenvomex.mobileapp.OfferItem;
import com.zenvomex.mobileapp.R;

import java.util.ArrayList;

public class OffersAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	public ArrayList<OfferItem> values;
	Activity activity;
	private ImageLoader newImageLoader;
	ListView myList;
    private Typeface minionItalics;

	/**
	 * Placeholder drawables chosen by position when an offer has no image URL; the modulo 4 in
	 * getView keeps the index within these four entries.
	 */
	public static final int[] no_images = {R.drawable.no_img_feed1, R.drawable.no_img_feed2, R.drawable.no_img_feed3, R.drawable.no_img_feed4};
	private boolean myInterests;
	public String response_unFollow;
	public String response_follow;
	public int currentUserId;
	private Dialog loginDialog;

	public OffersAdapter(Activity activity, ListView myList, boolean myInterests) {


		this.activity = activity;
		mInflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		newImageLoader = new ImageLoader(this.activity.getApplicationContext(), 150);

		this.myList = myList;
        minionItalics = Typeface.createFromAsset(activity.getAssets(), "fonts/MinionPro-It.otf");

		SharedPreferences pref = activity.getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
		// Falls back to 0 when no "userId" has been stored.
		currentUserId = pref.getInt("userId", 0);
		this.myInterests = myInterests;

		// Unlike the sibling adapters, this one owns its list instead of wrapping one supplied by
		// the caller.
		this.values = new ArrayList<OfferItem>();
	}

	/**
	 * Returns the same value as getCount.
	 */
	public int size() {
		return values.size();
	}

	public int getCount() {
		return values.size();
	}

	public OfferItem getItem(int position) {
		return values.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		OfferViewHolder holder;
		OfferItem item = values.get(position);

		if (convertView == null) {
			holder = new OfferViewHolder();

				convertView = mInflater.inflate(R.layout.offer_explore, parent, false);
				holder.offerImage = (ImageView) convertView.findViewById(R.id.offer_img);
				holder.nameText = (TextView) convertView.findViewById(R.id.offer_name);
				holder.priceText = (TextView) convertView.findViewById(R.id.prod_price);
				holder.discountText = (TextView) convertView.findViewById(R.id.discount);
				holder.storeText = (TextView) convertView.findViewById(R.id.store_name);
				holder.commentText = (TextView) convertView.findViewById(R.id.comment);
				holder.commentText.setTypeface(minionItalics);
				holder.expiryText = (TextView) convertView.findViewById(R.id.expiryTime);
				holder.interestedButton = (TextView) convertView.findViewById(R.id.interested);
				holder.interestedActiveButton = (TextView) convertView.findViewById(R.id.interested_active);
				holder.commentIcon = (ImageView) convertView.findViewById(R.id.comment_icon);

				// myInterests never changes after construction, so every row of this adapter is
				// inflated the same way and a recycled row already has the right toggle setup.
				if (myInterests == true) {
					holder.interestedButton.setVisibility(View.GONE);
					holder.interestedActiveButton.setVisibility(View.GONE);

				}
				else {
					holder.interestedButton.setOnClickListener(new ShowInterestClickListener(this));
					holder.interestedActiveButton.setOnClickListener(new AlreadyInterestedClickListener(this));

				}


			convertView.setTag(holder);

		} else {
			holder = (OfferViewHolder) convertView.getTag();
		}

		int feedType = item.actionId;

		holder.expiryText.setText(FeedAdapter.ExpiresOn(item.expiryTime));

		// The two toggle views are swapped rather than restyled: flag 1 shows
		// interestedActiveButton and flag 0 shows interestedButton, and neither is touched when
		// myInterests is true.
		if (item.interestedFlag == 1 && !myInterests) {
			holder.interestedButton.setVisibility(View.GONE);
			holder.interestedActiveButton.setVisibility(View.VISIBLE);
		}
		else if (item.interestedFlag == 0 && !myInterests) {
			holder.interestedButton.setVisibility(View.VISIBLE);
			holder.interestedActiveButton.setVisibility(View.GONE);

		}

		if (feedType == 4) {
			holder.nameText.setMaxLines(2);
			holder.commentText.setMaxLines(1);
			// trim() makes a URL of only spaces count as empty and get a placeholder; for example,
			// position 6 gives 6 % 4 = 2, the third drawable.
			if (item.imageUrl.trim().length() > 0)
				newImageLoader.displayImage(item.imageUrl.replace("\\", ""),
						holder.offerImage);
			else
				holder.offerImage.setImageResource(no_images[position % 4]);

			// Visibility is set in both branches because a recycled row may still show the comment
			// state of a previous offer.
			if (item.comment.equals("")) {
				holder.commentText.setVisibility(View.GONE);
				holder.commentIcon.setVisibility(View.GONE);
			} else {
				holder.commentText.setVisibility(View.VISIBLE);
				holder.commentIcon.setVisibility(View.VISIBLE);
				holder.commentText.setText(item.comment);
			}

			// Price and discount are made visible again because a row reused from an actionId 21
			// offer would have them hidden; a discountPercent of 30 shows as "30% off".
			holder.priceText.setVisibility(View.VISIBLE);
			holder.discountText.setVisibility(View.VISIBLE);
			holder.nameText.setText(item.name);
			holder.priceText.setText(item.price);
			holder.discountText.setText(item.discountPercent + "% off");
			holder.storeText.setText(item.storeName);

		} else if (feedType == 21) {
			// Rows of this style allow one more line each for the name and the comment than
			// actionId 4 rows.
			holder.nameText.setMaxLines(3);
			holder.commentText.setMaxLines(2);
			if (item.imageUrl.trim().length() > 0)
				newImageLoader.displayImage(item.imageUrl.replace("\\", ""),
						holder.offerImage);
			else
				holder.offerImage.setImageResource(no_images[position % 4]);

			if (item.comment.equals("")) {
				holder.commentText.setVisibility(View.GONE);
				holder.commentIcon.setVisibility(View.GONE);
			} else {
				holder.commentText.setVisibility(View.VISIBLE);
				holder.commentIcon.setVisibility(View.VISIBLE);
				holder.commentText.setText(item.comment);
			}

			holder.nameText.setText(item.name);
			holder.storeText.setText(item.storeName);
			holder.priceText.setVisibility(View.GONE);
			holder.discountText.setVisibility(View.GONE);

		}

		return convertView;
	}

	public void add(OfferItem object) {
		values.add(object);
	}

	/**
	 * Creates the dialog on the first call and reuses it afterwards; the second null check covers
	 * DialogFactory returning null, in which case nothing is shown.
	 */
	protected void getLoginDialog() {

		if (loginDialog == null) {
			loginDialog = DialogFactory.createLoginDialog(activity);
		}
		if (loginDialog != null) {
			loginDialog.show();
		}
	}
}
