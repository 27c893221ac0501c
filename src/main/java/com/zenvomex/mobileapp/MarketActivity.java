package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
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

/**
 * Market detail screen: products, brands, stores, remarks and facilities of one market, with its
 * comments. MarketDetailsTask fills it from the "url" extra. It observes the shared thank and
 * login events like the store screen.
 */
public class MarketActivity extends SherlockFragmentActivity implements Observer {
	static ActionBar actionBar;

	private RelativeLayout viewOnMapLayout;
	RelativeLayout deleteLayout, thankLayout, categoriesLayout, topBrandsLabelLayout, topBrandsLayout,
			topStoresLabelLayout, topStoresLayout, remarksLabelLayout;
	RelativeLayout topBrands[], topStores[], remarksLayouts[];

	TextView marketName, marketAddress, userName, reportedTime, userComment, followLabel, category,
			facilitiesLabel, facilities;
	TextView topBrandNames[], topBrandDiscounts[], topStoreNames[], topStoreSpecialities[], remarks[];

	ImageView ImageListArrow, marketImage, userImage;

	protected String comments_url;
	protected String[] image_urls;
	protected int isThanked;
	protected boolean deleting;

	public Bitmap userImageBitmap;
	Bitmap marketImageBitmap;

	public String market_address;
	protected String market_name;
	protected double market_lat;
	protected double market_lng;

	public String response;

	public int currentUserId;
	public boolean scrollBottom;

	int deleteRights;

	protected static final int GET_UPDATED_COMMENTS = 10;

	EditText commentEt;
	TextView deleteComment[] = new TextView[2];
	String userCommentString = "";
	TextView thankCountTV, thankText;

	private Typeface minionItalics;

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
	// Allocated here too, so avatars loaded after a visit to the comments screen have their slots
	// even when the market loaded without comments.
	public Bitmap[] commentsBitmaps = new Bitmap[2];

	protected String[] storeUrl = new String[4];

	int market_id;
	public int userId;

	private Dialog loginDialog;

	public String url = "";
	private String baseUrl = SplashActivity.baseUrl;
	private LoginNotifier sessionEvents;
	private ThankObservable entryEvents;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_details);
		minionItalics = Typeface.createFromAsset(getAssets(), "fonts/MinionPro-It.otf");
		thankCountTV = (TextView) findViewById(R.id.thank_count);

		// Thank events come from the first observable and login events from the second. Both
		// deliver a Bundle to update().
		entryEvents = SharedSingletons.getProfileStore();
		entryEvents.addObserver(this);

		sessionEvents = SharedSingletons.getFollowStore();
		sessionEvents.addObserver(this);

		thankCountTV.setOnClickListener(new ShowThankedUsersClickListener(this));

		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		scrollView = (ScrollView) findViewById(R.id.scrollView);

		SharedPreferences prefs = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
		// 0 when no user is stored.
		currentUserId = prefs.getInt("userId", 0);

		// The launching intent must carry a "url" string. It is fetched below and also appended
		// to baseUrl when sharing.
		url = getIntent().getExtras().getString("url");

		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean connectionAvailable = HttpHelper.checkConnectivity(connMgr, this);

		if (connectionAvailable) {
			// The results arrive on the main thread after onCreate returns, so the views below
			// are assigned by then.
			new MarketDetailsTask(this).execute(url);
		} else {
			Toast.makeText(this, "No network", Toast.LENGTH_LONG).show();
			finish();
		}

		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("Market");
		actionBar.setLogo(null);

		marketImage = (ImageView) findViewById(R.id.marketImage_marketDetails);
		ImageListArrow = (ImageView) findViewById(R.id.arrow_marketDetails);
		marketName = (TextView) findViewById(R.id.marketName_marketDetails);
		marketAddress = (TextView) findViewById(R.id.addressline1_marketDetails);

		userName = (TextView) findViewById(R.id.userName_marketDetails);
		reportedTime = (TextView) findViewById(R.id.time_marketDetails);
		userImage = (ImageView) findViewById(R.id.userImage_marketDetails);
		userComment = (TextView) findViewById(R.id.userComment_marketDetails);
		userComment.setTypeface(minionItalics);
		followLabel = (TextView) findViewById(R.id.follow_marketDetails);

		viewOnMapLayout = (RelativeLayout) findViewById(R.id.viewOnMap_ActionBar);
		thankLayout = (RelativeLayout) findViewById(R.id.thank_ActionBar);
		thankText = (TextView) findViewById(R.id.text_Thank_ActionBar);
		deleteLayout = (RelativeLayout) findViewById(R.id.delete_ActionBar);

		categoriesLayout = (RelativeLayout) findViewById(R.id.categoriesLayout_marketDetails);
		category = (TextView) findViewById(R.id.categories_marketDetails);
		Button endorseButton = (Button) findViewById(R.id.endorseButton_marketDetails);

		// Four fixed brand and store slots; MarketDetailsTask indexes them 0..3.
		topBrandsLabelLayout = (RelativeLayout) findViewById(R.id.topBrandsLabelLayout_marketDetails);
		topBrandsLayout = (RelativeLayout) findViewById(R.id.topBrandsLayout_marketDetails);
		topBrands = new RelativeLayout[4];
		topBrands[0] = (RelativeLayout) findViewById(R.id.topBrand1_marketDetails);
		topBrands[1] = (RelativeLayout) findViewById(R.id.topBrand2_marketDetails);
		topBrands[2] = (RelativeLayout) findViewById(R.id.topBrand3_marketDetails);
		topBrands[3] = (RelativeLayout) findViewById(R.id.topBrand4_marketDetails);
		topBrandNames = new TextView[4];
		topBrandNames[0] = (TextView) findViewById(R.id.brandName1_marketDetails);
		topBrandNames[1] = (TextView) findViewById(R.id.brandName2_marketDetails);
		topBrandNames[2] = (TextView) findViewById(R.id.brandName3_marketDetails);
		topBrandNames[3] = (TextView) findViewById(R.id.brandName4_marketDetails);
		topBrandDiscounts = new TextView[4];
		topBrandDiscounts[0] = (TextView) findViewById(R.id.brandDiscount1_marketDetails);
		topBrandDiscounts[1] = (TextView) findViewById(R.id.brandDiscount2_marketDetails);
		topBrandDiscounts[2] = (TextView) findViewById(R.id.brandDiscount3_marketDetails);
		topBrandDiscounts[3] = (TextView) findViewById(R.id.brandDiscount4_marketDetails);

		topStoresLabelLayout = (RelativeLayout) findViewById(R.id.topStoresLabelLayout_marketDetails);
		topStoresLayout = (RelativeLayout) findViewById(R.id.topStoresLayout_marketDetails);
		topStores = new RelativeLayout[4];
		topStores[0] = (RelativeLayout) findViewById(R.id.topStore1_marketDetails);
		topStores[1] = (RelativeLayout) findViewById(R.id.topStore2_marketDetails);
		topStores[2] = (RelativeLayout) findViewById(R.id.topStore3_marketDetails);
		topStores[3] = (RelativeLayout) findViewById(R.id.topStore4_marketDetails);
		topStoreNames = new TextView[4];
		topStoreNames[0] = (TextView) findViewById(R.id.storeName1_marketDetails);
		topStoreNames[1] = (TextView) findViewById(R.id.storeName2_marketDetails);
		topStoreNames[2] = (TextView) findViewById(R.id.storeName3_marketDetails);
		topStoreNames[3] = (TextView) findViewById(R.id.storeName4_marketDetails);
		topStoreSpecialities = new TextView[4];
		topStoreSpecialities[0] = (TextView) findViewById(R.id.storeSpeciality1_marketDetails);
		topStoreSpecialities[1] = (TextView) findViewById(R.id.storeSpeciality2_marketDetails);
		topStoreSpecialities[2] = (TextView) findViewById(R.id.storeSpeciality3_marketDetails);
		topStoreSpecialities[3] = (TextView) findViewById(R.id.storeSpeciality4_marketDetails);

		// Slot 0 holds what is good about the market, slot 1 what is bad.
		remarksLabelLayout = (RelativeLayout) findViewById(R.id.remarksLabelLayout_marketDetails);
		remarksLayouts = new RelativeLayout[2];
		remarksLayouts[0] = (RelativeLayout) findViewById(R.id.remarksGood_marketDetails);
		remarksLayouts[1] = (RelativeLayout) findViewById(R.id.remarksBad_marketDetails);
		remarks = new TextView[2];
		remarks[0] = (TextView) findViewById(R.id.remarkGood_marketDetails);
		remarks[1] = (TextView) findViewById(R.id.remarkBad_marketDetails);

		facilitiesLabel = (TextView) findViewById(R.id.facilitiesLabel_marketDetails);
		facilities = (TextView) findViewById(R.id.facilities_marketDetails);

		deleteComment[0] = (TextView) findViewById(R.id.comeDelete1_marketDetails);
		deleteComment[1] = (TextView) findViewById(R.id.comeDelete2_marketDetails);

		commentEt = (EditText) findViewById(R.id.currentUserComment_marketDetails);
		Button sendComment = (Button) findViewById(R.id.sendComment_marketDetails);

		// There are two fixed comment slots. onActivityResult addresses them by list position.
		commentsLayouts = new RelativeLayout[2];
		commentsLayouts[0] = (RelativeLayout) findViewById(R.id.userComments1_marketDetails);
		commentsLayouts[1] = (RelativeLayout) findViewById(R.id.userComments2_marketDetails);

		comments = new TextView[2];
		comments[0] = (TextView) findViewById(R.id.comment1_marketDetails);
		comments[1] = (TextView) findViewById(R.id.comment2_marketDetails);

		comments[0].setMovementMethod(LinkMovementMethod.getInstance());
		comments[1].setMovementMethod(LinkMovementMethod.getInstance());

		comments[0].setTypeface(minionItalics);
		comments[1].setTypeface(minionItalics);

		commentImages = new ImageView[2];
		commentImages[0] = (ImageView) findViewById(R.id.commentUserImage1_marketDetails);
		commentImages[1] = (ImageView) findViewById(R.id.commentUserImage2_marketDetails);

		commentTimeStamp = new TextView[2];
		commentTimeStamp[0] = (TextView) findViewById(R.id.commentTime1_marketDetails);
		commentTimeStamp[1] = (TextView) findViewById(R.id.commentTime2_marketDetails);

		commentUserNames = new TextView[2];
		commentUserNames[0] = (TextView) findViewById(R.id.commentUserName1_marketDetails);
		commentUserNames[1] = (TextView) findViewById(R.id.commentUserName2_marketDetails);

		viewAllComments = (TextView) findViewById(R.id.viewAllComments_marketDetails);
		viewAllCommentsLayout = (LinearLayout) findViewById(R.id.moreCommentLayout_marketDetails);

		topBrandsLabelLayout.setOnClickListener(new BrandsClickListener(this));
		topBrandsLayout.setOnClickListener(new BrandsClickListener(this));
		topStoresLabelLayout.setOnClickListener(new StoresClickListener(this));

		// Each listener gets its slot index so it opens the matching storeUrl.
		for (int i = 0; i < 4; i++) {
			topStores[i].setOnClickListener(new StoreClickListener(this, i));
		}

		endorseButton.setOnClickListener(new EndorseClickListener(this));

		deleteLayout.setOnClickListener(new DeleteClickListener(this));

		thankLayout.setOnClickListener(new ThankClickListener(this));

		marketImage.setOnClickListener(new FullImageClickListener(this));

		// The slot index ties each avatar and delete control to commentUserIds[i] and
		// commentIds[i].
		for (int i = 0; i < 2; i++) {
			commentImages[i].setOnClickListener(new UserProfileClickListener2(this, i));
			deleteComment[i].setOnClickListener(new DeleteCommentClickListener(this, i));
		}

		viewAllCommentsLayout.setOnClickListener(new CommentsClickListener(this));

		viewOnMapLayout.setOnClickListener(new MapClickListener(this));

		sendComment.setOnClickListener(new CommentSubmitListener(this));

		userName.setOnClickListener(new ProfileClickListener(this));
		followLabel.setOnClickListener(new ProfileClickListener(this));
		userImage.setOnClickListener(new UserNameClickListener(this));
	}

	/**
	 * The typed comment is saved before the login dialog is shown. The dialog is created once and
	 * reused on later calls.
	 */
	protected void getLoginDialog() {
		userCommentString = commentEt.getText().toString();
		if (loginDialog == null) {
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
			case R.id.socialShareIcon: {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				// The shared text is the site base plus the relative url this screen was opened
				// with.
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

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences prefs = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
		boolean hasLoggedOut = prefs.getBoolean("hasLoggedOut", false);
		// toLogin defaults to true, so an intent without the extra keeps the screen open.
		boolean toLogin = getIntent().getBooleanExtra("toLogin", true);
		if (hasLoggedOut && !toLogin) {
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

	@Override
	protected void onDestroy() {
		if (entryEvents != null) {
			entryEvents.deleteObserver(this);
		}
		if (sessionEvents != null) {
			sessionEvents.deleteObserver(this);
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// The comments screen returns the new count and at most two comments for the preview.
		if (intent == null) {
			return;
		}
		commentsCount = intent.getIntExtra("count", commentsCount);
		if (commentsCount > 0) {
			viewAllCommentsLayout.setVisibility(View.VISIBLE);
			viewAllComments.setText("View all " + commentsCount + " comments");
		} else {
			viewAllCommentsLayout.setVisibility(View.GONE);
		}
		ArrayList<Comments> commentsList = intent.getParcelableArrayListExtra("comments");

		for (int i = 0; i < 2; i++) {
			commentsLayouts[i].setVisibility(View.GONE);
		}

		commentIds = new int[commentsList.size()];

		for (int i = 0; i < commentsList.size(); i++) {
			Comments comment = commentsList.get(i);
			commentsLayouts[i].setVisibility(View.VISIBLE);
			commentUserIds[i] = comment.userId;
			commentIds[i] = comment.commentId;

			// Only the current user's own comments get a delete control.
			if (comment.userId == currentUserId) {
				deleteComment[i].setVisibility(View.VISIBLE);
			} else {
				deleteComment[i].setVisibility(View.GONE);
			}

			String commentText = comment.text;
			if (commentText.length() > 100) {
				commentText = commentText.substring(0, 96) + "...";
			}
			comments[i].setText(Html.fromHtml(commentText));
			commentTimeStamp[i].setText(TimeAgoFormatter.formatTimeAgo(comment.timestamp));
			commentUserNames[i].setText(" by " + comment.userName);

			// The slot index is passed as a string so the loaded image lands in the matching
			// ImageView.
			new CommentImageLoadTask(this).execute(String.valueOf(i), comment.imageUrl);
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		Bundle dataBundle = (Bundle) data;
		// 17 is the entry type of markets.
		if (dataBundle.getBoolean("thank") && 17 == dataBundle.getInt("entry_type_id")
				&& market_id == dataBundle.getInt("entry_id")) {
			thankCount = dataBundle.getInt("thank_count");
			updateThank();
		} else if (dataBundle.getBoolean("login") && dataBundle.getInt("user_id") > 0) {
			currentUserId = dataBundle.getInt("user_id");
			refresh();
		}
	}

	/**
	 * Returns quietly if the views or url are not set yet. Otherwise the content is hidden behind
	 * the progress bar while the details reload.
	 */
	private void refresh() {
		if (progressBar == null || scrollView == null || url == null) {
			return;
		}
		progressBar.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.GONE);
		new MarketDetailsTask(this).execute(url);
	}

	/**
	 * Marks the market as thanked. The label is singular only for exactly 1, for example
	 * "1 Thank", "3 Thanks".
	 */
	public void updateThank() {
		isThanked = 1;
		if (thankCountTV != null && thankText != null) {
			thankCountTV.setVisibility(View.VISIBLE);
			if (thankCount == 1) {
				thankCountTV.setText(thankCount + " Thank");
			} else {
				thankCountTV.setText(thankCount + " Thanks");
			}
			thankText.setText("Thanked");
		}
	}
}
