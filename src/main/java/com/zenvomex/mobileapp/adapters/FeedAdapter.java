/*
 * Turns a list of FeedItem records into ListView rows by picking one of five layouts from each
 * item's numeric action and filling that layout in. getItemViewType maps the action to a layout
 * type. getView inflates that layout once per new view, caches its child views in a FeedViewHolder
 * stored as the view's tag, attaches click listeners, and then binds the item's fields using
 * per-action visibility rules. The values list is shared with the caller, and the fields feedItem,
 * ask_tags and currentUserId are read across binds. Static helpers format the relative posted and
 * expiry times and the discount ranges used in the row text.
 */
package com.zenvomex.mobileapp.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvomex.mobileapp.DialogFactory;
import com.zenvomex.mobileapp.FeedItem;
import com.zenvomex.mobileapp.ImageLoader;
import com.zenvomex.mobileapp.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * One adapter over a list of FeedItem rows that inflates one of five layouts per row by action
 * id. Each view holder only has the fields of its own layout, so binding code must touch only the
 * views that layout owns.
 */
public class FeedAdapter extends BaseAdapter {

	/**
	 * Holds the rows shown. The constructor replaces this empty list with the caller's list
	 * reference, so the caller, add and addAt all change the same list. Neither add nor addAt
	 * notifies the ListView, so whoever changes the list must call notifyDataSetChanged
	 * afterwards.
	 */
	public ArrayList<FeedItem> values = new ArrayList<FeedItem>();
	/**
	 * Layout ids returned by getItemViewType. Price, product, sale and online items share one
	 * layout, so the first four ids are all 0. Java forbids duplicate case labels, so getView's
	 * switch names only TYPE_PRODUCT for that layout.
	 */
	private static final int TYPE_ONLINE = 0;
	private static final int TYPE_PRODUCT = 0;
	private static final int TYPE_SALE = 0;
	private static final int TYPE_PRICE = 0;
	private static final int TYPE_ASK = 1;
	private static final int TYPE_USER_JOINED = 2;
	private static final int TYPE_UPDATE_APP = 3;
	private static final int TYPE_OFFER = 4;
	/**
	 * ListView needs every type from getItemViewType to lie in 0 to getViewTypeCount() - 1. The
	 * highest id is 4, so this gives a count of 5, and a new type must raise it.
	 */
	private static final int TYPE_MAX_COUNT = TYPE_OFFER + 1;

	/**
	 * Static, so each new adapter overwrites it with the inflater of its own activity. Only
	 * getView reads it.
	 */
	private static LayoutInflater mInflater = null;
    /**
     * Fallback pictures for items with no product image, picked by position % 4. With four entries
     * the index always stays in range; for example, position 6 uses index 2, no_img_feed3.
     */
    public static final int[] no_images = {R.drawable.no_img_feed1, R.drawable.no_img_feed2,
		R.drawable.no_img_feed3, R.drawable.no_img_feed4};
	private ImageLoader newImageLoader;
	Activity activity;
	ListView myList;
	/**
	 * Item being bound in the current getView call. Each type branch reassigns it at its start, so
	 * it only has meaning during one bind.
	 */
	private FeedItem feedItem;
	private Typeface minionItalics;
	/**
	 * Scratch array for the comma-split tags of the ask row being bound.
	 */
	private String[] ask_tags;
	/**
	 * Created on the first call to getLoginDialog and reused after that.
	 */
	private Dialog loginDialog;
	/**
	 * Signed-in user id, read once at construction from the UserDetails preferences; it is 0 when
	 * no id is stored. The binding code treats 0 as signed out: the active I-want state needs an
	 * id above 0, and the update button text switches on 0. This class sets it only in the
	 * constructor.
	 */
	public int currentUserId;
	public String response_follow, response_unFollow;

	/**
	 * Keeps the caller's list and ListView. It loads the italic font and the user id once, so
	 * getView repeats no asset or preference reads per row. The list must not be null, because
	 * getCount calls size on it.
	 */
	public FeedAdapter(Activity actv, ArrayList valus, ListView mlist) {
		
		values = valus;
		activity = actv;

		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		newImageLoader = new ImageLoader(activity.getApplicationContext(), 150);
		myList = mlist;
		minionItalics = Typeface.createFromAsset(actv.getAssets(), "fonts/MinionPro-It.otf");
		SharedPreferences myUserDetails = actv.getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
		currentUserId = myUserDetails.getInt("userId", 0);
	}

	@Override
	public int getCount() {
			return values.size();
	}

	@Override
	public FeedItem getItem(int i) {
		return values.get(i);
	}

	/**
	 * Returns the position itself, so an item's id shifts when addAt inserts before it.
	 */
	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Maps an item's action to a layout type. Action 1 gives 2; 10 and 22 give 1; 99 and 100 give
	 * 3; 104 and 121 give 4; 4, 13, 14, 17, 18, 19 and 21 give 0. getView calls this to pick both
	 * the layout and the binding branch, so a new action needs an entry here and a matching branch
	 * there. For example, action 22 returns 1 and is bound exactly like an ask row.
	 */
	@Override
	public int getItemViewType(int position) {
		int type = 0;
		int actionId = values.get(position).action;
		switch (actionId) {
			case 1:// USER_JOINED
				type = 2;
				break;
			case 4:// PRICE
				type = 0;
				break;
			case 10:// ASK
			case 22:
				type = 1;
				break;
			case 13:// PRODUCT
				type = 0;
				break;
			case 14:// STORE
				type = 0;
				break;
			case 17:// MARKET
				type = 0;
				break;
			case 18:// ONLINE
			case 19:
				type = 0;
				break;
			case 21:// SALE
				type = 0;
				break;
            case 99: // UPDATE_APP layout
            case 100:
                type = 3;
                break;
			case 104: // OFFER
			case 121:
				type = 4;
				break;
			// Any unlisted action, such as 50, gets the update-app layout. In getView such a row
			// only gets extraText, because neither the 99 nor the 100 test matches.
			default:
				type = 3;
				break;
		}
		return type;
	}
	

	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	/**
	 * Builds a row view or reuses one. A new view gets the layout for its type and a holder whose
	 * fields are looked up once. A recycled view comes from ListView with the same type, so the
	 * holder read from its tag has the fields this type needs. Listeners are set again and every
	 * visibility is set both ways on each bind, because a recycled view keeps whatever state its
	 * previous item left.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FeedViewHolder holder = null;
		int type = getItemViewType(position);
		if (convertView == null) {
			holder = new FeedViewHolder();
			switch (type) {
			
				// price, product, store, market, online and sale share one layout
				case TYPE_PRODUCT:
					// All type 0 actions share this layout, and every per-action branch below
					// relies on all of these product fields being present.
					convertView = mInflater.inflate(R.layout.feed_product, parent, false);
					holder.itemImage = (ImageView) convertView.findViewById(R.id.prod_img);
					holder.category = (TextView) convertView.findViewById(R.id.prod_cat);
					holder.name = (TextView) convertView.findViewById(R.id.prod_name);
					holder.price = (TextView) convertView.findViewById(R.id.prod_price);
					holder.location = (TextView) convertView.findViewById(R.id.store_location);
					holder.comment = (TextView) convertView.findViewById(R.id.comment);
					// The font is set only when the view is created. A recycled view keeps it, so
					// no bind needs to set it again.
					holder.comment.setTypeface(minionItalics);
					holder.userImage = (ImageView) convertView.findViewById(R.id.user_image);
					holder.userName = (TextView) convertView.findViewById(R.id.user_name);
					holder.discount = (TextView) convertView.findViewById(R.id.discount);
					holder.timestamp = (TextView) convertView.findViewById(R.id.timestamp);
					holder.thank = (TextView) convertView.findViewById(R.id.thank);
					holder.thanked = (TextView) convertView.findViewById(R.id.thanked);
					holder.iWant = (TextView) convertView.findViewById(R.id.iwant);
					holder.iWantActive = (TextView) convertView.findViewById(R.id.iwant_active);
					holder.typeImage = (ImageView) convertView.findViewById(R.id.type_img);
					holder.commentIcon = (ImageView) convertView.findViewById(R.id.comment_icon);
					break;
			
				case TYPE_ASK:
					convertView = mInflater.inflate(R.layout.feed_ask, parent, false);
					holder.typeImage = (ImageView) convertView.findViewById(R.id.type_img);
					// The question view is stored in the holder's comment field, so the ask
					// binding writes the question through holder.comment.
					holder.comment = (TextView) convertView.findViewById(R.id.question);
					holder.comment.setTypeface(minionItalics);
					holder.userImage = (ImageView) convertView.findViewById(R.id.user_image);
					holder.userName = (TextView) convertView.findViewById(R.id.user_name);
					holder.timestamp = (TextView) convertView.findViewById(R.id.timestamp);
					holder.responseCount = (TextView) convertView.findViewById(R.id.response_count);
					holder.respond = (TextView) convertView.findViewById(R.id.respond);
					holder.tagIcon = (ImageView) convertView.findViewById(R.id.tag_icon);
					holder.tag1 = (TextView) convertView.findViewById(R.id.tag1);
					holder.tag2 = (TextView) convertView.findViewById(R.id.tag2);
					break;
			
				case TYPE_USER_JOINED:
					convertView = mInflater.inflate(R.layout.feed_userjoined, parent, false);
					holder.typeImage = (ImageView) convertView.findViewById(R.id.type_img);
					// The interests line is kept in holder.comment, and the user-joined binding
					// writes the joined sentence into it.
					holder.comment = (TextView) convertView.findViewById(R.id.interests);
					holder.userImage = (ImageView) convertView.findViewById(R.id.user_image);
					holder.userName = (TextView) convertView.findViewById(R.id.user_name);
					holder.timestamp = (TextView) convertView.findViewById(R.id.timestamp);
					holder.follow = (TextView) convertView.findViewById(R.id.follow);
					break;
					
				case TYPE_UPDATE_APP:
					convertView = mInflater.inflate(R.layout.feedlist_update_app, parent, false);
					// This layout has only a text and a button, so every other holder field stays
					// null for type 3. No code below may touch those fields for this type.
					holder.updateText = (TextView) convertView.findViewById(R.id.text_updateApp);
					holder.updateButton = (Button) convertView.findViewById(R.id.button_updateApp);
					break;
				
					
				case TYPE_OFFER:
					convertView = mInflater.inflate(R.layout.feed_offer, parent, false);
					// The offer layout has no userName, typeImage, thank or follow views. That is
					// why the listener code below leaves TYPE_OFFER out of those cases.
					holder.itemImage = (ImageView) convertView.findViewById(R.id.offer_img);
					holder.name = (TextView) convertView.findViewById(R.id.offer_name);
					holder.price = (TextView) convertView.findViewById(R.id.prod_price);
					holder.discount = (TextView) convertView.findViewById(R.id.discount);
					// store_name is kept in the location field, and the offer binding writes
					// shopName into it.
					holder.location = (TextView) convertView.findViewById(R.id.store_name);
					holder.comment = (TextView) convertView.findViewById(R.id.comment);
					holder.comment.setTypeface(minionItalics);
					holder.expiryTime = (TextView) convertView.findViewById(R.id.expiryTime);
					holder.interested = (TextView) convertView.findViewById(R.id.interested);
					holder.interestedActive = (TextView) convertView.findViewById(R.id.interested_active);
					holder.commentIcon = (ImageView) convertView.findViewById(R.id.comment_icon);
					break;		
				}
			
			// Storing the holder as the tag lets a recycled view skip all the findViewById lookups
			// above.
			convertView.setTag(holder);
		} else {
			holder = (FeedViewHolder) convertView.getTag();
		}

		// Listeners are created on every bind and replace whatever the recycled view had. Each one
		// is given this adapter.
		if (type == TYPE_USER_JOINED) {
			//user joined is follow
			holder.follow.setOnClickListener(new FeedFollowClickListener(this));
		}

		// Tested by action rather than by type. Store, market and sale rows share type 0 but hide
		// their I-want views, and they get no listener on them.
		if (values.get(position).action == 4 || values.get(position).action == 13
				|| values.get(position).action == 18 || values.get(position).action == 19) {
			//i want action for price, product and online items
			holder.iWant.setOnClickListener(new WishlistClickListener(this));
		} 

		// Only type 0 reaches the thank branch, because its layout is the only one with a thank
		// view.
		if (type != TYPE_ASK && type != TYPE_USER_JOINED && type != TYPE_UPDATE_APP && type != TYPE_OFFER) {
			//thank for these actions
			holder.thank.setOnClickListener(new ThankClickListener(this));
		} else {
			if (type == TYPE_ASK) {
				//respond for ask
				holder.respond.setOnClickListener(new RespondClickListener(this));
			} else if (type == TYPE_UPDATE_APP) {
				//update button click
				holder.updateButton.setOnClickListener(new UpdateAppClickListener(this));
			} else if (type == TYPE_OFFER) {
				//interested click
				holder.interested.setOnClickListener(new InterestedClickListener2(this));
				// The inactive and the active interested views get listeners of different classes,
				// so each state has its own handler.
				holder.interestedActive.setOnClickListener(new InterestedClickListener(this));
			}
		}

		// The update-app and offer layouts have no user name view, so they must be skipped here.
		if (type != TYPE_UPDATE_APP && type != TYPE_OFFER)
			holder.userName.setOnClickListener(new FeedItemClickListener(this));

		switch (type) {
			case TYPE_PRODUCT:
				feedItem = values.get(position);
				// Type 0 rows are split again by action, because the six actions show different
				// fields in the same layout. Each branch sets every view it uses to VISIBLE,
				// INVISIBLE or GONE, so a recycled row never shows a field left over from another
				// action.
				if (feedItem.action == 4) {
					holder.typeImage.setImageResource(R.drawable.ic_price_feed);
					//ACTION TYPE IS PRICE
					if (feedItem.productImage.trim().length() > 0) {
						// Backslashes are stripped from the image path before loading; for
						// example, a\/b.jpg becomes a/b.jpg.
						newImageLoader.displayImage(feedItem.productImage.replace("\\", ""), holder.itemImage);
					} else {
						holder.itemImage.setImageResource(no_images[position%4]);
					}
					newImageLoader.displayImage(feedItem.userImage.replace("\\", ""), holder.userImage);
					// Only an exactly empty comment hides the comment and its icon. A comment made
					// only of spaces is still shown.
					if (!feedItem.comment.equals("")) {
						holder.comment.setVisibility(View.VISIBLE);
						holder.commentIcon.setVisibility(View.VISIBLE);
						holder.comment.setText(feedItem.comment);
					} else {
						holder.comment.setVisibility(View.GONE);
						holder.commentIcon.setVisibility(View.GONE);
					}
					
					
					holder.price.setVisibility(View.VISIBLE);
					// INVISIBLE keeps the location view's space in the layout while hiding it, so
					// the price keeps its place.
					holder.location.setVisibility(View.INVISIBLE);
					
					holder.name.setText(feedItem.productName);
					//USERNAME
					holder.userName.setText("Price\nby " + feedItem.userName);

					if (feedItem.discount > 0) {
						holder.discount.setVisibility(View.VISIBLE);
						// A discount of 15 shows as 15% with OFF on the line below. A discount of
						// 0 or less removes the view.
						holder.discount.setText(feedItem.discount + "%\nOFF");
					}else {
						holder.discount.setVisibility(View.GONE);
					}
					holder.price.setText(feedItem.price);
					holder.timestamp.setText(ReportedOn(feedItem.timestamp));
					if (feedItem.productCat.trim().length() > 0) {
						holder.category.setVisibility(View.VISIBLE);
						holder.category.setText(feedItem.productCat.trim());
					} else {
						holder.category.setVisibility(View.GONE);
					}
					
					//OWN ITEM
					if (feedItem.userId == currentUserId) {
						holder.thank.setVisibility(View.GONE);
						holder.thanked.setVisibility(View.GONE);
					} else {
						if (feedItem.alreadyCount == 1) {
							//THANKED
							
							holder.thank.setVisibility(View.INVISIBLE);
							holder.thanked.setVisibility(View.VISIBLE);
						} else {
							//NOT THANKED
							holder.thank.setVisibility(View.VISIBLE);
							holder.thanked.setVisibility(View.INVISIBLE);
						}
					}
					
					// The active I-want view is shown only when the item flag is 1 and the user id
					// is above 0. A signed-out user always sees the plain I-want button.
					if (feedItem.iWant == 1 && currentUserId > 0) {
						//INTERESTED SET
						holder.iWant.setVisibility(View.INVISIBLE);
						holder.iWantActive.setVisibility(View.VISIBLE);						
					} else {
						
						holder.iWant.setVisibility(View.VISIBLE);
						holder.iWantActive.setVisibility(View.INVISIBLE);
					}
					
				} else if(feedItem.action == 13){
					holder.typeImage.setImageResource(R.drawable.ic_product_feed);
					//ACTION TYPE IS PRODUCT
					if (feedItem.productImage.trim().length() > 0){
						newImageLoader.displayImage(feedItem.productImage.replace("\\", ""), holder.itemImage);
					} else {
						holder.itemImage.setImageResource(no_images[position%4]);
					}
					newImageLoader.displayImage(feedItem.userImage.replace("\\", ""), holder.userImage);
					if (!feedItem.comment.equals("")) {
						holder.comment.setVisibility(View.VISIBLE);
						holder.commentIcon.setVisibility(View.VISIBLE);
						holder.comment.setText(feedItem.comment);
					} else {
						holder.comment.setVisibility(View.GONE);
						holder.commentIcon.setVisibility(View.GONE);
					}
					
					holder.name.setText(feedItem.productName);
					//USERNAME
					holder.userName.setText("Product\nby " + feedItem.userName);

					holder.discount.setVisibility(View.GONE);
					holder.location.setVisibility(View.INVISIBLE);
					// The MRP is hidden when it is empty or equals na in any case, such as NA.
					// Otherwise it fills the price slot.
					if ((!feedItem.mrp.equalsIgnoreCase("na")) && (!feedItem.mrp.equals(""))) {
						holder.price.setVisibility(View.VISIBLE);
						holder.price.setText(feedItem.mrp);
					} else {
						holder.price.setVisibility(View.INVISIBLE);
					}
					if (feedItem.productCat.trim().length() > 0) {
						holder.category.setVisibility(View.VISIBLE);
						holder.category.setText(feedItem.productCat.trim());
					} else {
						holder.category.setVisibility(View.GONE);
					}

					//OWN ITEM
					if (feedItem.userId == currentUserId) {
						holder.thank.setVisibility(View.GONE);
						holder.thanked.setVisibility(View.GONE);
					} else {
						if (feedItem.alreadyCount == 1) {
							//THANKED
							
							holder.thank.setVisibility(View.INVISIBLE);
							holder.thanked.setVisibility(View.VISIBLE);
						} else {
							//NOT THANKED
							holder.thank.setVisibility(View.VISIBLE);
							holder.thanked.setVisibility(View.INVISIBLE);
						}
					}
					
					if (feedItem.iWant == 1 && currentUserId > 0) {
						//INTERESTED SET
						holder.iWant.setVisibility(View.INVISIBLE);
						holder.iWantActive.setVisibility(View.VISIBLE);						
					} else {
						
						holder.iWant.setVisibility(View.VISIBLE);
						holder.iWantActive.setVisibility(View.INVISIBLE);
					}
					holder.timestamp.setText(ReportedOn(feedItem.timestamp));
				} else if (feedItem.action == 18 || feedItem.action == 19 ) {
					holder.typeImage.setImageResource(R.drawable.ic_online_feed);
					//ACTION TYPE IS ONLINE
					if (feedItem.productImage.trim().length() > 0) {
						newImageLoader.displayImage(feedItem.productImage.replace("\\", ""), holder.itemImage);
					} else {
						holder.itemImage.setImageResource(no_images[position%4]);
					}
					newImageLoader.displayImage(feedItem.userImage.replace("\\", ""), holder.userImage);
					if (feedItem.comment.equals("")) {
						holder.comment.setVisibility(View.GONE);
						holder.commentIcon.setVisibility(View.GONE);
					} else {
						holder.comment.setVisibility(View.VISIBLE);
						holder.commentIcon.setVisibility(View.VISIBLE);
						holder.comment.setText(feedItem.comment);
					}
					
					
					// discount is made visible here and then decided again by the discount test
					// below, which may hide it.
					holder.discount.setVisibility(View.VISIBLE);
					holder.price.setVisibility(View.VISIBLE);
					holder.location.setVisibility(View.INVISIBLE);
					
					holder.name.setText(feedItem.productName);
					//USERNAME
					holder.userName.setText("Online Price\nby " + feedItem.userName);

					if (feedItem.discount > 0) {
						holder.discount.setVisibility(View.VISIBLE);
						holder.discount.setText(feedItem.discount + "%\nOFF");
					}else{
						holder.discount.setVisibility(View.GONE);
					}
					holder.price.setText(feedItem.price);
					holder.timestamp.setText(ReportedOn(feedItem.timestamp));
					if (feedItem.productCat.trim().length() > 0) {
						holder.category.setVisibility(View.VISIBLE);
						holder.category.setText(feedItem.productCat.trim());
					} else {
						holder.category.setVisibility(View.GONE);
					}
					
					// A pid of 0 removes both I-want views whatever the flag or user.
					if (feedItem.pid == 0) {
						holder.iWant.setVisibility(View.GONE);
						holder.iWantActive.setVisibility(View.GONE);
					} else if (feedItem.iWant == 1 && currentUserId > 0) {
						//INTERESTED SET
						holder.iWant.setVisibility(View.INVISIBLE);
						holder.iWantActive.setVisibility(View.VISIBLE);						
					} else {
						
						holder.iWant.setVisibility(View.VISIBLE);
						holder.iWantActive.setVisibility(View.INVISIBLE);
					}
					
					//OWN ITEM
					if (feedItem.userId == currentUserId) {
						holder.thank.setVisibility(View.GONE);
						holder.thanked.setVisibility(View.GONE);
					} else {
						if (feedItem.alreadyCount == 1) {
							//THANKED
							
							holder.thank.setVisibility(View.INVISIBLE);
							holder.thanked.setVisibility(View.VISIBLE);
						} else {
							//NOT THANKED
							holder.thank.setVisibility(View.VISIBLE);
							holder.thanked.setVisibility(View.INVISIBLE);
						}
					}
					
				} else if (feedItem.action == 14) {
					holder.typeImage.setImageResource(R.drawable.ic_store_feed);
					//ACTION TYPE IS STORE
					if (feedItem.productImage.trim().length() > 0) {
						newImageLoader.displayImage(feedItem.productImage.replace("\\", ""), holder.itemImage);
					} else {
						holder.itemImage.setImageResource(no_images[position%4]);
					}
					newImageLoader.displayImage(feedItem.userImage.replace("\\", ""), holder.userImage);
					if (!feedItem.comment.equals("")) {
						holder.comment.setVisibility(View.VISIBLE);
						holder.commentIcon.setVisibility(View.VISIBLE);
						holder.comment.setText(feedItem.comment);
					} else {
						holder.comment.setVisibility(View.GONE);
						holder.commentIcon.setVisibility(View.GONE);
					}
					holder.name.setText(feedItem.productName);
					//USERNAME
					holder.userName.setText("Store\nby " + feedItem.userName);

					// Store rows show brands in the category slot instead of productCat.
					if (feedItem.brands.trim().length() > 0) {
						holder.category.setVisibility(View.VISIBLE);
						holder.category.setText(feedItem.brands.trim());
					} else {
						holder.category.setVisibility(View.GONE);
					}

					holder.discount.setVisibility(View.GONE);
					holder.price.setVisibility(View.INVISIBLE);
					holder.location.setVisibility(View.VISIBLE);
					// An area of all, in any case, is dropped. So area All with city Springfield
					// gives just Springfield, while area Main Street gives Main Street,
					// Springfield.
					String address_holder = "";
					if (!feedItem.area.equalsIgnoreCase("all")) {
						address_holder = feedItem.area.trim();
					}
					if (address_holder.length() > 0){
						address_holder = address_holder + ", " + feedItem.city;
					} else {
						address_holder = feedItem.city;
					}
					holder.location.setText(address_holder);
					holder.timestamp.setText(ReportedOn(feedItem.timestamp));
					
					holder.iWant.setVisibility(View.GONE);
					holder.iWantActive.setVisibility(View.GONE);
					
					if (feedItem.userId == currentUserId) {
						holder.thank.setVisibility(View.GONE);
						holder.thanked.setVisibility(View.GONE);
					} else {
						if (feedItem.alreadyCount == 1) {
							//THANKED
							
							holder.thank.setVisibility(View.INVISIBLE);
							holder.thanked.setVisibility(View.VISIBLE);
						} else {
							//NOT THANKED
							holder.thank.setVisibility(View.VISIBLE);
							holder.thanked.setVisibility(View.INVISIBLE);
						}
					}
				} else if (feedItem.action == 17) {
					holder.typeImage.setImageResource(R.drawable.ic_market_feed);
					//ACTION TYPE IS MARKET
					if (feedItem.productImage.trim().length() > 0) {
						newImageLoader.displayImage(feedItem.productImage.replace("\\", ""), holder.itemImage);
					} else {
						holder.itemImage.setImageResource(no_images[position%4]);
					}
					holder.name.setText(feedItem.productName);
					//USERNAME
					holder.userName.setText("Market\nby  " + feedItem.userName);

					holder.discount.setVisibility(View.GONE);
					holder.price.setVisibility(View.INVISIBLE);
					holder.location.setVisibility(View.VISIBLE);
					// Unlike the store branch, this branch keeps an area of all. Only a blank area
					// leaves the city on its own.
					String address_holder = feedItem.area.trim();
					if (address_holder.length() > 0){
						address_holder = address_holder + ", " + feedItem.city;
					} else {
						address_holder = feedItem.city;
					}
					holder.location.setText(address_holder);
					newImageLoader.displayImage(feedItem.userImage.replace("\\", ""), holder.userImage);
					if (feedItem.comment.equals("")) {
						holder.comment.setVisibility(View.GONE);
						holder.commentIcon.setVisibility(View.GONE);
					} else {
						holder.comment.setVisibility(View.VISIBLE);
						holder.commentIcon.setVisibility(View.VISIBLE);
						holder.comment.setText(feedItem.comment);
					}

					if (feedItem.brands.trim().length() > 0) {
						holder.category.setVisibility(View.VISIBLE);
						holder.category.setText(feedItem.brands.trim());
					} else {
						holder.category.setVisibility(View.GONE);
					}
					holder.timestamp.setText(ReportedOn(feedItem.timestamp));
					
					
					holder.iWant.setVisibility(View.GONE);
					holder.iWantActive.setVisibility(View.GONE);
					
					if (feedItem.userId == currentUserId) {
						holder.thank.setVisibility(View.GONE);
						holder.thanked.setVisibility(View.GONE);
					} else {
						if (feedItem.alreadyCount == 1) {
							//THANKED
							
							holder.thank.setVisibility(View.INVISIBLE);
							holder.thanked.setVisibility(View.VISIBLE);
						} else {
							//NOT THANKED
							holder.thank.setVisibility(View.VISIBLE);
							holder.thanked.setVisibility(View.INVISIBLE);
						}
					}
					
				} else if (feedItem.action == 21) {
					holder.typeImage.setImageResource(R.drawable.ic_sale_feed);
					//ACTION TYPE IS SALE
					if (feedItem.productImage.trim().length() > 0) {
						newImageLoader.displayImage(feedItem.productImage.replace("\\", ""), holder.itemImage);
					} else {
						holder.itemImage.setImageResource(no_images[position%4]);
					}
					newImageLoader.displayImage(feedItem.userImage.replace("\\", ""), holder.userImage);
					if (feedItem.comment.equals("")) {
						holder.comment.setVisibility(View.GONE);
						holder.commentIcon.setVisibility(View.GONE);
					} else {
						holder.comment.setVisibility(View.VISIBLE);
						holder.commentIcon.setVisibility(View.VISIBLE);
						holder.comment.setText(feedItem.comment);
					}
					// Sale rows show productName twice: after Sale on in the title and, when not
					// blank, in the category slot.
					holder.name.setText("Sale on " + feedItem.productName);
					//USERNAME
					holder.userName.setText("Sale\nby  " + feedItem.userName);

					// The price slot holds the discount range text from getDiscountString, not a
					// price.
					holder.price.setText(getDiscountString(feedItem.minDisc, feedItem.maxDisc));
					holder.discount.setVisibility(View.GONE);
					holder.price.setVisibility(View.VISIBLE);
					holder.location.setVisibility(View.INVISIBLE);
					if (feedItem.productName.trim().length() > 0) {
						holder.category.setVisibility(View.VISIBLE);
						holder.category.setText(feedItem.productName.trim());
					} else {
						holder.category.setVisibility(View.GONE);
					}
					holder.timestamp.setText(ReportedOn(feedItem.timestamp));
					
					holder.iWant.setVisibility(View.GONE);
					holder.iWantActive.setVisibility(View.GONE);
					
					if (feedItem.userId == currentUserId) {
						holder.thank.setVisibility(View.GONE);
						holder.thanked.setVisibility(View.GONE);
					} else {
						if (feedItem.alreadyCount == 1) {
							//THANKED
							
							holder.thank.setVisibility(View.INVISIBLE);
							holder.thanked.setVisibility(View.VISIBLE);
						} else {
							//NOT THANKED
							holder.thank.setVisibility(View.VISIBLE);
							holder.thanked.setVisibility(View.INVISIBLE);
						}
					}
				}
				break;
			case TYPE_ASK:
				feedItem = values.get(position);
				holder.typeImage.setImageResource(R.drawable.ic_ask_feed);
				// A count of 1 gives 1 response; 0 or 2 give 0 responses or 2 responses.
				holder.responseCount.setText(feedItem.response == 1 ? feedItem.response + " response" : feedItem.response + " responses");
				// An ask linked to a product (pid above 0) gets a fixed question built from the
				// product and the city. Any other ask shows the user's own trimmed text.
				if (feedItem.pid > 0) {
					holder.comment.setText("Where can I buy " + feedItem.productName + " in " + feedItem.city + " ?");
				} else {
					holder.comment.setText(feedItem.askText.trim());
				}
				holder.userName.setText("Asked\nby " + feedItem.userName);
				
				holder.timestamp.setText(ReportedOn(feedItem.timestamp));
				newImageLoader.displayImage(feedItem.userImage.replace("\\", ""), holder.userImage);
				// Only the first two tags are shown. A tag string with no comma becomes tag1 as a
				// whole, and an empty string hides the icon and both tags.
				if (feedItem.tags.length() > 0) {
					holder.tagIcon.setVisibility(View.VISIBLE);
					// A lone comma splits to an empty array, because split drops trailing empty
					// strings, and that hides the icon and both tags. a,b,c shows a and b. ,b
					// shows an empty tag1 and then b.
					if (feedItem.tags.contains(",")) {
						ask_tags = feedItem.tags.split(",");
						if (ask_tags.length > 0) {
							holder.tag1.setVisibility(View.VISIBLE);
							holder.tag1.setText(ask_tags[0].trim());
						} else {
							holder.tagIcon.setVisibility(View.GONE);
							holder.tag1.setVisibility(View.GONE);
							holder.tag2.setVisibility(View.GONE);
						}
						if (ask_tags.length > 1) {
							holder.tag2.setVisibility(View.VISIBLE);
							holder.tag2.setText(ask_tags[1].trim());
						} else {
							holder.tag2.setVisibility(View.GONE);
						}
					} else {
						holder.tag1.setVisibility(View.VISIBLE);
						holder.tag1.setText(feedItem.tags.trim());
						holder.tag2.setVisibility(View.GONE);
					}
				}else {
					holder.tagIcon.setVisibility(View.GONE);
					holder.tag1.setVisibility(View.GONE);
					holder.tag2.setVisibility(View.GONE);
				}
				break;
				
				
			case TYPE_USER_JOINED:
				feedItem = values.get(position);
				holder.typeImage.setImageResource(R.drawable.ic_userjoined_feed);
				String interests = "";
				// With both counts positive, the text reads like "Sam likes Books and interested
				// in Music has joined Zenvomex". With only interests it reads "Sam interested in
				// Music has joined Zenvomex".
				if (feedItem.brandsCount > 0) {
					interests = " likes " + feedItem.brands;
				}
				if (feedItem.catsCount > 0) {
					interests += ((feedItem.brandsCount > 0) ? " and " : " ") + "interested in " + feedItem.cats;
				}
				holder.comment.setText(feedItem.userName + interests + " has joined Zenvomex");
				holder.userName.setText(feedItem.userName);
				holder.timestamp.setText(ReportedOn(feedItem.timestamp));
				// The signed-in user's own row hides the follow view. Otherwise isFollowing 1
				// shows Following in blue, and any other value shows Follow in grey.
				if (currentUserId == feedItem.userId) {
					holder.follow.setVisibility(View.GONE);
				} else {
					holder.follow.setVisibility(View.VISIBLE);
					if (feedItem.isFollowing == 1) {
						holder.follow.setText("Following");
						holder.follow.setTextColor(activity.getResources().getColor(R.color.text_blue));
					} else {
						holder.follow.setText("Follow");
						holder.follow.setTextColor(activity.getResources().getColor(R.color.text_grey));
					}
				}
				newImageLoader.displayImage(feedItem.userImage.replace("\\", ""), holder.userImage);
			
				break;
			case TYPE_UPDATE_APP:
				feedItem = values.get(position);
				holder.updateText.setText(feedItem.extraText);
				// An action 100 row gets a removal task posted 30,000 ms (30 seconds) later on a
				// Handler tied to the calling thread. The post happens on every bind of such a
				// row, not only the first.
				if (feedItem.action == 100) {
					final Handler mh = new Handler();
	        		mh.postDelayed(new RemoveCompletedItemTask(this), 30000);
				} else if (feedItem.action == 99) {
					// A stored id of 0 shows Get started; any other id shows Click to subscribe.
					if (currentUserId == 0) {
						holder.updateButton.setText("Get started");
					} else {
						holder.updateButton.setText("Click to subscribe");
					}
				}
				break;
				
			case TYPE_OFFER:
				feedItem = values.get(position);
				int actionId = feedItem.action;
				// For offers, timestamp is read as the expiry time, since ExpiresOn counts down to
				// it.
				holder.expiryTime.setText(ExpiresOn(feedItem.timestamp));
				// flag 1 shows the active interested view. GONE, rather than INVISIBLE, frees the
				// other view's space completely.
				if (feedItem.flag == 1) {
					holder.interested.setVisibility(View.GONE);
					holder.interestedActive.setVisibility(View.VISIBLE);
				} else {
					holder.interested.setVisibility(View.VISIBLE);
					holder.interestedActive.setVisibility(View.GONE);
				}
				if (actionId == 104) {
					if (feedItem.productImage.trim().length() > 0) {
						newImageLoader.displayImage(feedItem.productImage.replace("\\", ""), holder.itemImage);
					} else {
						holder.itemImage.setImageResource(no_images[position%4]);
					}
					if (feedItem.comment.equals("")) {
						holder.comment.setVisibility(View.GONE);
						holder.commentIcon.setVisibility(View.GONE);
					} else {
						holder.comment.setVisibility(View.VISIBLE);
						holder.commentIcon.setVisibility(View.VISIBLE);
						holder.comment.setText(feedItem.comment);
					}
					
					holder.price.setVisibility(View.VISIBLE);
					holder.discount.setVisibility(View.VISIBLE);
					holder.name.setText(feedItem.productName);
					holder.price.setText(feedItem.price);
					// Unlike product rows, the offer discount stays on one line, for example 20%
					// off, and is shown even when it is 0.
					holder.discount.setText(feedItem.discount + "% off");
					holder.location.setText(feedItem.shopName);
				} else if (actionId == 121) {
					// no price or discount shown
					if (feedItem.productImage.trim().length() > 0) {
						newImageLoader.displayImage(feedItem.productImage.replace("\\", ""), holder.itemImage);
					} else {
						holder.itemImage.setImageResource(no_images[position%4]);
					}
					if (feedItem.comment.equals("")) {
						holder.comment.setVisibility(View.GONE);
						holder.commentIcon.setVisibility(View.GONE);
					} else {
						holder.comment.setVisibility(View.VISIBLE);
						holder.commentIcon.setVisibility(View.VISIBLE);
						holder.comment.setText(feedItem.comment);
					}
					holder.name.setText(feedItem.productName);
					holder.location.setText(feedItem.shopName);
					holder.price.setVisibility(View.GONE);
					holder.discount.setVisibility(View.GONE);
				}
				
				
				
				break;
	
				
				
		}
		return convertView;
	}

	/**
	 * Appends without notifying the ListView.
	 */
	public void add(FeedItem object) {

		values.add(object);
	}
	
	/**
	 * Inserts and shifts the later items. ArrayList throws IndexOutOfBoundsException for a
	 * position below 0 or above the size.
	 */
	public void addAt(int position, FeedItem object) {
		values.add(position, object);
	}
	
	/**
	 * Turns a past time into a short relative phrase, picking the unit from fixed millisecond
	 * bounds: under 59 minutes, under 23 hours, under 5 days, and a date beyond that. Every result
	 * starts with a space, so it can be appended to other text.
	 */
	public static String ReportedOn(long timeInMillis) {
		String dateTime = null;
		// A future time gives a difference of 0 or less and is shown as just now.
		long diff = System.currentTimeMillis() - timeInMillis;
		if (diff <= 0) {
			// right now
			dateTime = " just now";
			return dateTime;
		} else if ((diff > 0) && (diff <= 3540000)) {
			// up to 59 mins ago
			int minutes = (int) diff / 60000;
			dateTime = minutes > 1 ? " " + minutes + " minutes ago" : " 1 minute ago";
			return dateTime;
		} else if ((diff > 3540000) && (diff <= 82800000)) {
			// Since 59 min to 23 hours ago
			int hours = (int) diff / 3600000;
			dateTime = hours > 1 ? " " + hours + " hours ago" : " 1 hour ago";
			return dateTime;
		} else if ((diff > 82800000) && (diff <= 432000000)) {
			// Since 23 hours to 5 days ago
			int days = (int) diff / 86400000;
			dateTime = days > 1 ? " " + days + " days ago" : " 1 day ago";
			return dateTime;
		} else {
			// Older items show a day/month/year date in the device's default time zone. A new
			// formatter is built on each call.
			DateFormat formatter = new SimpleDateFormat("dd/MM/yy", Locale.ENGLISH);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(timeInMillis);
			dateTime = " on " + formatter.format(calendar.getTime());
			return dateTime;
		}

	}
	
	/**
	 * Works like ReportedOn but counts forward to timeInMillis, with the same unit bounds. Its
	 * results have no leading space.
	 */
	public static String ExpiresOn(long timeInMillis) {
		long diff = timeInMillis - System.currentTimeMillis();
		String dateTime = null;
		// A time now or already past gives Offer Expired.
		if (diff <= 0) {
			// already expired
			dateTime = "Offer Expired";
			return dateTime;
		} else if ((diff > 0) && (diff <= 3540000)) {
			// within 59 mins
			int minutes = (int) diff / 60000;
			dateTime = minutes > 1 ? "Expires in " + minutes + " mins" : "Expires in 1 min";
			return dateTime;
		} else if ((diff > 3540000) && (diff <= 82800000)) {
			// within 59 min to 23 hours
			int hours = (int) diff / 3600000;

			dateTime = hours > 1 ? "Expires in " + hours + " hours" : "Expires in 1 hour";
			return dateTime;
		} else if ((diff > 82800000) && (diff <= 432000000)) {
			// within 23 hours to 5 days
			int days = (int) diff / 86400000;

			dateTime = days > 1 ? "Expires in " + days + " days" : "Expires in 1 day";
			return dateTime;
		} else {
			// More than 5 days ahead shows the expiry date instead of a count.
			DateFormat formatter = new SimpleDateFormat("dd/MM/yy", Locale.ENGLISH);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(timeInMillis);
			dateTime = "Expires on " + formatter.format(calendar.getTime());
			return dateTime;
		}
	}
	
	/**
	 * Builds the discount range text. (0,0) gives NA, (0,30) gives Upto 30% discount, (10,10)
	 * gives Flat 10% discount, and (10,40) gives 10-40% discount.
	 */
	public static String getDiscountString(int min, int max) {
		String dis = "";
		if (min == 0) {
			if (max == 0) {
				dis = "NA";
			} else {
				dis = "Upto " + max + "% discount";
			}
		} else {
			if (min == max) {
				dis = "Flat " + min + "% discount";
			} else {
				dis = min + "-" + max + "% discount";
			}
		}
		return dis;
	}
	
	
	/**
	 * Creates the login dialog on the first call and shows it. The second null check skips the
	 * show if the factory returned null.
	 */
	protected void getLoginDialog() {
		if (loginDialog == null) {
			loginDialog = DialogFactory.createLoginDialog(activity);
		}if (loginDialog != null) {
			loginDialog.show();
		}
	}
	
	
}
