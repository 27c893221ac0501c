/*
 * Shows one store's details screen. onCreate reads the "url" extra and starts StoreDetailsTask
 * with it, or shows a toast and finishes when there is no network. It then binds fixed-size view
 * arrays (three top contributors, three top prices, two comments) and gives each click listener
 * this activity and, for array slots, the slot index. The activity registers as an Observer on two
 * shared observables: thank events for this store update the thank count, and login events reload
 * the page. onActivityResult refills the two comment slots from a returned list, and onDestroy
 * undoes the observer and phone-listener registrations made in onCreate.
 */
package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.google.analytics.tracking.android.EasyTracker;
import com.zenvomex.mobileapp.adapters.TimeAgoFormatter;
import com.zenvomex.mobileapp.network.HttpHelper;
import com.zenvomex.mobileapp.search.SearchActivity;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class StoreActivity extends SherlockFragmentActivity implements Observer{
	/**
	 * Static, so every instance shares it; onDestroy clears it only when it still holds this
	 * instance's action bar, so closing one screen does not null out another screen's bar.
	 */
	static ActionBar actionBar;
	
	private RelativeLayout viewOnMapLayout;
	RelativeLayout deleteLayout, thankLayout, categoriesLayout, topContributorsLabelLayout, topPricesLayout, topContributorsLayout, offersLayout, saleOffersLayout, priceOffersLayout;
	RelativeLayout topContributors[], topPrices[];
	
	TextView storeName, storeAddress, phoneNoAndUrl, userName, reportedTime, descriptionLabel, followLabel, category, topPricesLabel;
	TextView topContributorsNames[], topContributorsPoints[], topPricesNames[], topPricesPrice[];
	
	ImageView ImageListArrow, storeImage, userImage;
	ImageView topContributorsImages[], topPricesImages[];

	protected String comments_url;
	protected String[] image_urls;
	protected int isThanked;
	protected boolean deleting;
	
	public Bitmap userImageBitmap;
	Bitmap storeImageBitmap, offerBitmap;
	Bitmap topContributorsBitmaps[], topPricesBitmaps[];
	
	public String phone_no;
	public String store_address;
	protected String store_name;
	protected double store_lat;
	protected double store_lng;
	
	public String response;
	
	public int currentUserId;
	public boolean scrollBottom;
	public ImageView offerImageView;
	public TextView offerName;
	
	int deleteRights;
	
	protected static final int GET_UPDATED_COMMENTS = 10;
	
	EditText commentEt;
	/**
	 * Two entries, one per comment slot; only the current user's own comments show theirs.
	 */
	TextView deleteComment[] = new TextView[2];
	String userCommentString = "";
	TextView thankCountTV, thankText;
	
	private Typeface minionItalics;

	
	/**
	 * Resized in onActivityResult to the length of the returned list, while commentUserIds stays
	 * fixed at the two comment slots.
	 */
	public int[] commentIds;
	int[] commentUserIds = new int[2];
	ImageView commentImages[];
	TextView commentUserNames[], commentTimeStamp[], comments[], viewAllComments;
	RelativeLayout commentsLayouts[];
	public int thankCount;
	LinearLayout viewAllCommentsLayout;
	public int commentsCount;
	 
	ScrollView scrollView;
	ProgressBar progressBar;
	public Bitmap[] commentsBitmaps = new Bitmap[2];
	
	protected String []postUrl = new String[4];
	protected int[] topUserIds = new int[3];

	int store_id;
	public int userId;
	
	private Dialog loginDialog;
	
	public String url = "";
	/**
	 * Copied once when the activity is constructed; the share action sends this value followed by
	 * url.
	 */
	private String baseUrl = SplashActivity.baseUrl;
	private LoginNotifier sessionEvents;
	private ThankObservable entryEvents;
	private PhoneCallHelper callStateListener;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_details);
		minionItalics = Typeface.createFromAsset(getAssets(), "fonts/MinionPro-It.otf");
		thankCountTV = (TextView)findViewById(R.id.thank_count);
		
		// Both singletons keep a reference to this activity until onDestroy calls deleteObserver;
		// skipping that call would leave the closed screen receiving updates.
		entryEvents = SharedSingletons.getProfileStore();
		entryEvents.addObserver(this);
		
		sessionEvents = SharedSingletons.getFollowStore();
		sessionEvents.addObserver(this);
		
		ThankedUsersClickListener4 thankLayoutCL = new ThankedUsersClickListener4(this);
		thankCountTV.setOnClickListener(thankLayoutCL);
		
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		
		scrollView = (ScrollView)findViewById(R.id.scrollView);
		
		// Falls back to 0 when no user id is stored; this id decides which comments get a visible
		// delete control.
		SharedPreferences prefs = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
		currentUserId = prefs.getInt("userId", 0);
		
		// The same url is fetched here, fetched again by refresh(), and appended to baseUrl when
		// the store is shared.
		url = getIntent().getExtras().getString("url");
		
		String option = null;
		ConnectivityManager connMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean connectionAvailable = HttpHelper.checkConnectivity(connMgr, this);
		
		// Without a connection finish() is called, but the rest of onCreate still runs; the
		// activity closes only after onCreate returns.
		if (connectionAvailable)
		{
			option = url;
			new StoreDetailsTask(this, (byte) 0).execute(option);

		} else {
			Toast.makeText(this, "No network", Toast.LENGTH_LONG).show();
			finish();
		}
		
		actionBar = getSupportActionBar();
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("Store");
		actionBar.setLogo(null);
	
		storeImage = (ImageView)findViewById(R.id.storeImage_storeDetails);
		ImageListArrow = (ImageView)findViewById(R.id.arrow_storeDetails);
		storeName = (TextView)findViewById(R.id.storeName_storeDetails);
		storeAddress = (TextView)findViewById(R.id.addressline1_storeDetails);
		phoneNoAndUrl = (TextView)findViewById(R.id.addressline2_storeDetails);
		
		// listen for call state changes
		callStateListener = new PhoneCallHelper();
		TelephonyManager tm = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		// Must be removed with LISTEN_NONE in onDestroy, or the telephony service keeps calling
		// this listener after the screen is gone.
		tm.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

		phoneNoAndUrl.setOnClickListener(new PhoneClickListener(this));
		
		userName = (TextView)findViewById(R.id.userName_storeDetails);
		reportedTime = (TextView)findViewById(R.id.time_storeDetails);
		userImage = (ImageView)findViewById(R.id.userImage_storeDetails);
		
		viewOnMapLayout = (RelativeLayout)findViewById(R.id.viewOnMap_ActionBar);
		thankLayout = (RelativeLayout)findViewById(R.id.thank_ActionBar);
		thankText = (TextView)findViewById(R.id.text_Thank_ActionBar);
		deleteLayout = (RelativeLayout)findViewById(R.id.delete_ActionBar);
	
		categoriesLayout = (RelativeLayout)findViewById(R.id.categoriesLayout_storeDetails);
		Button endorseButton = (Button)findViewById(R.id.endorseButton_storeDetails);
		
		// layout with categories
		descriptionLabel = (TextView)findViewById(R.id.description_storeDetails);
		descriptionLabel.setTypeface(minionItalics);
		category = (TextView)findViewById(R.id.categories_storeDetails);
		followLabel = (TextView)findViewById(R.id.follow_storeDetails);
		
		topContributorsLabelLayout = (RelativeLayout)findViewById(R.id.topContributorsLabelLayout_storeDetails);
		
		topContributorsLayout = (RelativeLayout)findViewById(R.id.topContributorsLayout_storeDetails);
		topPricesLayout = (RelativeLayout)findViewById(R.id.topPricesLayout_storeDetails);
		topPricesLabel = (TextView)findViewById(R.id.topPricesLabel_storeDetails);

		topContributorsLayout = (RelativeLayout)findViewById(R.id.topContributorsLayout_storeDetails);
		
		deleteComment[0] = (TextView)findViewById(R.id.comeDelete1_storeDetails);
		deleteComment[1] = (TextView)findViewById(R.id.comeDelete2_storeDetails);
		
		commentEt = (EditText)findViewById(R.id.currentUserComment_storeDetails);
		Button sendComment = (Button)findViewById(R.id.sendComment_storeDetails);
		
		topContributorsNames = new TextView[3];
		topContributorsPoints = new TextView[3];

		// layout with the top contributors
		topContributorsNames[0] = (TextView) findViewById(R.id.userName1_storeDetails);
		topContributorsNames[1] = (TextView) findViewById(R.id.userName2_storeDetails);
		topContributorsNames[2] = (TextView) findViewById(R.id.userName3_storeDetails);
		
		topContributors = new RelativeLayout[3];
		
		topContributors[0] = (RelativeLayout) findViewById(R.id.topContributor1_storeDetails);
		topContributors[1] = (RelativeLayout) findViewById(R.id.topContributor2_storeDetails);
		topContributors[2] = (RelativeLayout) findViewById(R.id.topContributor3_storeDetails);
		
		topContributorsPoints[0] = (TextView) findViewById(R.id.userPoints1_storeDetails);
		topContributorsPoints[1] = (TextView) findViewById(R.id.userPoints2_storeDetails);
		topContributorsPoints[2] = (TextView) findViewById(R.id.userPoints3_storeDetails);
		
		topContributorsImages = new ImageView[3];
		topContributorsImages[0] = (ImageView)findViewById(R.id.userImage1_storeDetails);
		topContributorsImages[1] = (ImageView)findViewById(R.id.userImage2_storeDetails);
		topContributorsImages[2] = (ImageView)findViewById(R.id.userImage3_storeDetails);
		
		topPricesNames = new TextView[3];
		topPricesPrice = new TextView[3];

		// layout with the top prices
		topPrices = new RelativeLayout[3];
		topPrices[0] = (RelativeLayout)findViewById(R.id.topPrice1_storeDetails);
		topPrices[1] = (RelativeLayout)findViewById(R.id.topPrice2_storeDetails);
		topPrices[2] = (RelativeLayout)findViewById(R.id.topPrice3_storeDetails);
		
		topPricesPrice[0] = (TextView)findViewById(R.id.priceDetails1_storeDetails);
		topPricesPrice[1] = (TextView)findViewById(R.id.priceDetails2_storeDetails);
		topPricesPrice[2] = (TextView)findViewById(R.id.priceDetails3_storeDetails);
		
		topPricesNames[0] = (TextView)findViewById(R.id.priceName1_storeDetails);
		topPricesNames[1] = (TextView)findViewById(R.id.priceName2_storeDetails);
		topPricesNames[2] = (TextView)findViewById(R.id.priceName3_storeDetails);

		topPricesImages = new ImageView[3];
		topPricesImages[0] = (ImageView)findViewById(R.id.priceImage1_storeDetails);
		topPricesImages[1] = (ImageView)findViewById(R.id.priceImage2_storeDetails);
		topPricesImages[2] = (ImageView)findViewById(R.id.priceImage3_storeDetails);
				
		commentsLayouts = new RelativeLayout[2];
		commentsLayouts[0] = (RelativeLayout)findViewById(R.id.userComments1_storeDetails);
		commentsLayouts[1] = (RelativeLayout)findViewById(R.id.userComments2_storeDetails);
		
		comments = new TextView[2];
		comments[0] = (TextView)findViewById(R.id.comment1_storeDetails);
		comments[1] = (TextView)findViewById(R.id.comment2_storeDetails);
		
		comments[0].setMovementMethod(LinkMovementMethod.getInstance());
		comments[1].setMovementMethod(LinkMovementMethod.getInstance());
		
		comments[0].setTypeface(minionItalics);
		comments[1].setTypeface(minionItalics);
		
		commentImages = new ImageView[2];
		commentImages[0] = (ImageView)findViewById(R.id.commentUserImage1_storeDetails);
		commentImages[1] = (ImageView)findViewById(R.id.commentUserImage2_storeDetails);
		
		commentTimeStamp = new TextView[2];
		commentTimeStamp[0] = (TextView)findViewById(R.id.commentTime1_storeDetails);
		commentTimeStamp[1] = (TextView)findViewById(R.id.commentTime2_storeDetails);
		
		commentUserNames = new TextView[2];
		commentUserNames[0] = (TextView)findViewById(R.id.commentUserName1_storeDetails);
		commentUserNames[1] = (TextView)findViewById(R.id.commentUserName2_storeDetails);
		
		viewAllComments = (TextView)findViewById(R.id.viewAllComments_storeDetails);
		viewAllCommentsLayout = (LinearLayout)findViewById(R.id.moreCommentLayout_storeDetails);
	
			
		topPricesLayout.setOnClickListener(new PricesClickListener2(this));
		
		endorseButton.setOnClickListener(new EndorseClickListener2(this));

		deleteLayout.setOnClickListener(new DeleteStoreClickListener(this));
		
		thankLayout.setOnClickListener(new ThankClickListener5(this));

		storeImage.setOnClickListener(new ImagesClickListener2(this));

		// The index i tells each listener which of the three top-price rows was tapped.
		for(int i = 0; i < 3; i++) {
			topPrices[i].setOnClickListener(new PostClickListener(this, i));
		}
		
		// Both the avatar listener and the delete listener receive the same slot index, 0 or 1,
		// matching commentsLayouts.
		for(int i = 0; i < 2; i++) {
			commentImages[i].setOnClickListener(new CommentUserClickListener3(this, i));
			deleteComment[i].setOnClickListener(new DeleteCommentClickListener6(this, i));
		}
		
		// Each top-contributor row gets its own index, 0 to 2.
		for(int i = 0; i < 3; i++) {
			topContributors[i].setOnClickListener(new TopUserClickListener(this, i));
		}
		
		viewAllCommentsLayout.setOnClickListener(new CommentsOpenListener(this));
		
		viewOnMapLayout.setOnClickListener(new StoreMapClickListener(this));
		
		sendComment.setOnClickListener(new CommentSubmitListener2(this));
		
		userName.setOnClickListener(new UserProfileClickListener8(this));
		followLabel.setOnClickListener(new UserProfileClickListener8(this));
		userImage.setOnClickListener(new UserNameClickListener5(this));
	}

	/**
	 * Saves the text typed so far into userCommentString before the dialog appears. The dialog is
	 * created on first use and reused after that; it is shown only if the factory returned one.
	 */
	protected void getLoginDialog() {
		userCommentString = commentEt.getText().toString();
		if(loginDialog == null) {
			loginDialog = DialogFactory.createLoginDialog(this);
		}
		if (loginDialog != null)
			loginDialog.show();
		
	}
	
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			case R.id.searchIcon:
				Intent searchActivity = new Intent(this, SearchActivity.class);
				startActivity(searchActivity);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				return true;
			// Shares plain text made of baseUrl followed by this store's url, sent through the
			// system chooser so the user picks the target app.
			case R.id.socialShareIcon:
			{
	 			Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_TEXT, baseUrl + url);
				Intent chooser = new Intent(Intent.ACTION_CHOOSER);
				chooser.putExtra(Intent.EXTRA_INTENT, share);
				chooser.putExtra(Intent.EXTRA_TITLE, "title");
				startActivity(chooser);
				return true;
			}
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getSupportMenuInflater();
		menuInflater.inflate(R.menu.post_menu, menu);
		super.onCreateOptionsMenu(menu);
		return true;
	}
	
	
	/**
	 * Closes the screen when the stored "hasLoggedOut" flag is set and the launching intent asked
	 * for no login. A missing "toLogin" extra counts as true, so the screen then stays open.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences prefs = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
		boolean hasLoggedOut = prefs.getBoolean("hasLoggedOut", false);
		boolean toLogin = getIntent().getBooleanExtra("toLogin", true);
		if(hasLoggedOut && !toLogin) {
			finish();
		}
	}
	
	@Override
	  public void onStart() {
	    super.onStart();
	    EasyTracker.getInstance().activityStart(this);
	  }

	  @Override
	  public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance().activityStop(this);
	  }

	/**
	 * Removes this activity from both observables and stops the phone listener before the
	 * superclass tears down; the listener reference is nulled so the removal runs only once.
	 */
	@Override
	protected void onDestroy() {
		entryEvents.deleteObserver(this);
		sessionEvents.deleteObserver(this);
		if (callStateListener != null) {
			TelephonyManager tm = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
			tm.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
			callStateListener = null;
		}
		if (actionBar == getSupportActionBar()) {
			actionBar = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Ignores the request and result codes and only needs a non-null intent. "count" falls back to
	 * the current commentsCount: for example 5 shows "View all 5 comments", while 0 hides the
	 * link. Both slots are hidden first, then one is shown per list entry, so the list may hold at
	 * most two comments.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if(intent == null) {
			return;
		}
		commentsCount = intent.getIntExtra("count", commentsCount);
		if(commentsCount > 0) {
			viewAllComments.setText("View all " + commentsCount + " comments");
			viewAllCommentsLayout.setVisibility(View.VISIBLE);
		} else {
			viewAllCommentsLayout.setVisibility(View.GONE);
		}
		ArrayList<Comments> commentsList = intent.getParcelableArrayListExtra("comments");
		
		for(int i = 0; i < 2; i ++) {
			commentsLayouts[i].setVisibility(View.GONE);;
		}
		
		commentIds = new int[commentsList.size()];
		
		for(int i = 0; i < commentsList.size(); i++) {
			Comments comment = commentsList.get(i);			
			commentsLayouts[i].setVisibility(View.VISIBLE);
			int user_id = comment.userId;
			commentUserIds[i] = user_id;
			commentIds[i] = comment.commentId;

			
			// The delete control appears only on comments written by the signed-in user.
			if (user_id == currentUserId) {
				deleteComment[i].setVisibility(View.VISIBLE);
			} else {
				deleteComment[i].setVisibility(View.GONE);
			}
			
			String comment_body = comment.text;
			String comment_body_short = "";
			// Bodies longer than 100 characters are cut to their first 96 plus "...": a
			// 150-character body becomes 99 characters. The result is rendered as HTML.
			if (comment_body.length()>100) {
				comment_body_short = comment_body.substring(0,96)+"...";
				comment_body = comment_body_short;
			} 

			String updatedBody = comment_body;
		    this.comments[i].setText(Html.fromHtml(updatedBody)); 
			commentTimeStamp[i].setText(TimeAgoFormatter.formatTimeAgo(comment.timestamp));
			commentUserNames[i].setText(" by " + comment.userName);
			
			// The loader receives the slot index as a string plus the image URL, so it knows which
			// avatar to fill.
			CommentImageLoader3 cil = new CommentImageLoader3(this);
			cil.execute(new String[]{String.valueOf(i), comment.imageUrl});
			
		}
	}
	
	/**
	 * The thank branch applies only when the entry type id is 14 and the entry id equals this
	 * store_id. The login branch needs a positive user id; it stores that id and reloads so that
	 * user-specific controls reflect the new user.
	 */
	@Override
	public void update(Observable observable, Object data) {
		Bundle dataBundle = (Bundle)data;
		if (dataBundle.getBoolean("thank") && (14 == dataBundle.getInt("entry_type_id"))
				& store_id == dataBundle.getInt("entry_id")) 
		{
			thankCount = dataBundle.getInt("thank_count");
			updateThank();
		} else if(dataBundle.getBoolean("login") && dataBundle.getInt("user_id") > 0) {
			currentUserId = dataBundle.getInt("user_id");
			refresh();
		}
	}
	
	/**
	 * Skips the reload if views or url are not yet set. Otherwise it swaps the content for the
	 * progress bar while StoreDetailsTask fetches url again.
	 */
	private void refresh() {
		if(progressBar == null || scrollView == null || url == null) {
			return;
		}
		progressBar.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.GONE);
		new StoreDetailsTask(this, (byte) 0).execute(url);
	}
	/**
	 * Sets isThanked to 1 and switches the label to "Thanked". A count of 1 reads "1 Thank", and 3
	 * reads "3 Thanks".
	 */
	public void updateThank() {
		isThanked = 1;
		if (thankCountTV != null & thankText != null) {
			thankCountTV.setVisibility(View.VISIBLE);
			if (thankCount == 1) {
				thankCountTV.setText(thankCount + " Thank");
			} else {
				thankCountTV.setText(thankCount + " Thanks");
			}
		}
		thankText.setText("Thanked");
		
	}
	

	/**
	 * phone_no holds comma-separated numbers, and each trimmed number becomes an item whose id is
	 * its position: "123, 456" gives items "123" and "456".
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
	    super.onCreateContextMenu(menu, v, menuInfo);
	 	    menu.setHeaderTitle("Call");
		String []phone_nos = phone_no.split(",");

	    for(int i = 0; i < phone_nos.length; i++) {
	    	menu.add(0, i, 0, phone_nos[i].trim());
	    }
	}
	
	/**
	 * The tapped item's title is the number that gets dialed.
	 */
	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
	    String cmd = item.getTitle().toString();
	    PhoneCallHelper.call(cmd, this);
	    
	    return super.onContextItemSelected(item);
	}
}
