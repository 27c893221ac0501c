/*
 * Shows the details of one online price post. onCreate reads the signed-in user id from
 * preferences, binds every view and listener, and loads the post from the "url" extra, or shows a
 * toast and finishes when there is no network. The activity also observes three shared notifiers
 * for thank, I-want and login events, and unregisters from them in onDestroy. Comment data
 * returned by a started activity refills the two on-screen comment slots in onActivityResult.
 */
package com.zenvomex.mobileapp;

import android.app.Activity;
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
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.zenvomex.mobileapp.adapters.TimeAgoFormatter;
import com.zenvomex.mobileapp.network.HttpHelper;
import com.zenvomex.mobileapp.search.SearchActivity;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class OnlinePostActivity extends SherlockActivity implements Observer {

	public String			url					= "";
	ImageView				productImage;
	public Bitmap			productImageBitmap;
	TextView				productName;
	TextView				productPrice;
	TextView				productMrp;
	TextView				discount;
	TextView				userName;
	TextView				reportedTime;
	ImageView				userImage;
	public Bitmap			userImageBitmap;
	EditText				commentEt;

	ImageView[]				commentImages;
	/**
	 * One bitmap per comment slot; the screen holds exactly two comment layouts, so every
	 * per-comment array is indexed 0 or 1.
	 */
	public Bitmap[]			commentsBitmaps = new Bitmap[2];
	TextView[]				commentTimeStamp;
	TextView[]				commentUserNames;

	TextView				viewAllComments;
	LinearLayout			viewAllCommentsLayout;
	ScrollView				scrollView;

	int						product_id;
	protected String		product_name;
	private TextView		description;
	int						userId;
	protected String[]		image_urls;
	protected String		product_price;

	TextView[]				comments;
	/**
	 * Author id of the comment in each slot, filled in onActivityResult and compared with
	 * currentUserId there.
	 */
	int[]					commentUserIds		= new int[2];
	RelativeLayout[]		commentsLayouts;
	protected String		comments_url;
	/**
	 * Sized to the number of comments last returned in onActivityResult, not fixed at two.
	 */
	public int[]			commentIds;

	private RelativeLayout	visitSiteLayout;

	private RelativeLayout	similarPricesLayout;

	RelativeLayout			deleteLayout;
	TextView[]				deleteComment		= new TextView[2];

	public int				iwant;
	TextView				iWantButton;
	TextView				userComment;
	RelativeLayout			thankLayout;
	public int				thankCount;
	protected int			isThanked;
	TextView				thankText;
	TextView				thankCountTV;
	int						deleteRights;
	int						entryId;
	protected boolean		deleting;
	public boolean			scrollBottom;

	protected static final int	GET_UPDATED_COMMENTS	= 10;
	public String			response;

	int						currentUserId;
	public boolean			hasMrp;

	/**
	 * Holds the comment text typed before the login dialog opened, so the draft outlives the
	 * dialog.
	 */
	String					userCommentString	= "";
	public int				commentsCount;
	TextView				followLabel;
	protected String		storeUrl			= "";
	protected String		product_priceuf		= "";
	/**
	 * Prefixed to url to build the link shared from the action bar.
	 */
	private String			baseUrl				= SplashActivity.baseUrl;
	String					productUrl			= "";

	public String			similarPostsUrl;
	ImageView				ImageListArrow;

	ProgressBar				progressBar;

	private ThankObservable	thankNotifier;
	private Typeface		minionItalics;
	private LoginNotifier	loginNotifier;
	private Dialog			loginDialog;

	private IWantAddNotifier iWantNotifier;

	/**
	 * Static, so onDestroy clears it only while it still points at this instance's bar; otherwise
	 * a newer instance's bar would be nulled.
	 */
	static ActionBar		actionBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_details);

		// Italic font shared by the poster's comment and both comment texts.
		minionItalics = Typeface.createFromAsset(getAssets(), "fonts/MinionPro-It.otf");
		thankCountTV = (TextView) findViewById(R.id.thank_count);
		// Each of the three addObserver calls here is matched by a deleteObserver in onDestroy.
		thankNotifier = SharedSingletons.getProfileStore();
		thankNotifier.addObserver(this);
		iWantNotifier = SharedSingletons.getIWantAddNotifier();
		iWantNotifier.addObserver(this);

		loginNotifier = SharedSingletons.getFollowStore();
		loginNotifier.addObserver(this);

		thankCountTV.setOnClickListener(new ThankedUsersClickListener(this));

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		scrollView = (ScrollView) findViewById(R.id.scrollView);

		SharedPreferences userdetails = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
		// Stays 0 when no user id is stored; comments whose author id equals this value get a
		// delete control.
		currentUserId = userdetails.getInt("userId", 0);

		Bundle extras = getIntent().getExtras();
		url = extras.getString("url");
		ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// The load starts before most views are looked up below. If the check fails, finish() does
		// not end onCreate, and the view binding below still runs.
		if (HttpHelper.checkConnectivity(connec, this)) {
			new PostDetailsLoadTask(this).execute(new String[]{url});

		} else {
			Toast.makeText(this, "No network", Toast.LENGTH_LONG).show();
			this.finish();
		}

		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("Online price");
		actionBar.setLogo(null);

		productImage = (ImageView) findViewById(R.id.productImage_onlineDetails);
		visitSiteLayout = (RelativeLayout) findViewById(R.id.webLink_ActionBar);
		similarPricesLayout = (RelativeLayout) findViewById(R.id.similarPosts_ActionBar);
		thankLayout = (RelativeLayout) findViewById(R.id.thank_ActionBar);
		thankText = (TextView) findViewById(R.id.text_Thank_ActionBar);
		deleteLayout = (RelativeLayout) findViewById(R.id.delete_ActionBar);
		ImageListArrow = (ImageView) findViewById(R.id.arrow_onlineDetails);

		productName = (TextView) findViewById(R.id.productName_onlineDetails);
		productPrice = (TextView) findViewById(R.id.price_onlineDetails);
		productMrp = (TextView) findViewById(R.id.mrp_onlineDetails);
		discount = (TextView) findViewById(R.id.discount_onlineDetails);

		deleteComment[0] = (TextView) findViewById(R.id.comeDelete1_onlineDetails);
		deleteComment[1] = (TextView) findViewById(R.id.comeDelete2_onlineDetails);

		userComment = (TextView) findViewById(R.id.userComment_onlineDetails);
		userComment.setTypeface(minionItalics);

		description = (TextView) findViewById(R.id.description_onlineDetails);
		// Starts hidden; nothing shown here makes it visible again.
		description.setVisibility(View.GONE);
		userName = (TextView) findViewById(R.id.userName_onlineDetails);
		reportedTime = (TextView) findViewById(R.id.time_onlineDetails);
		userImage = (ImageView) findViewById(R.id.userImage_onlineDetails);
		iWantButton = (TextView) findViewById(R.id.addToIwant_onlineDetails);
		TextView shareBetterPrice = (TextView) findViewById(R.id.shareBetterPrice_onlineDetails);
		followLabel = (TextView) findViewById(R.id.follow_onlineDetails);

		commentsLayouts = new RelativeLayout[2];
		commentsLayouts[0] = (RelativeLayout) findViewById(R.id.userComments1_onlineDetails);
		commentsLayouts[1] = (RelativeLayout) findViewById(R.id.userComments2_onlineDetails);

		comments = new TextView[2];
		comments[0] = (TextView) findViewById(R.id.comment1_onlineDetails);
		comments[1] = (TextView) findViewById(R.id.comment2_onlineDetails);
		// Lets links in the Html-formatted comment text respond to taps.
		comments[0].setMovementMethod(LinkMovementMethod.getInstance());
		comments[1].setMovementMethod(LinkMovementMethod.getInstance());
		comments[0].setTypeface(minionItalics);
		comments[1].setTypeface(minionItalics);

		commentImages = new ImageView[2];
		commentImages[0] = (ImageView) findViewById(R.id.commentUserImage1_onlineDetails);
		commentImages[1] = (ImageView) findViewById(R.id.commentUserImage2_onlineDetails);

		commentTimeStamp = new TextView[2];
		commentTimeStamp[0] = (TextView) findViewById(R.id.commentTime1_onlineDetails);
		commentTimeStamp[1] = (TextView) findViewById(R.id.commentTime2_onlineDetails);

		commentUserNames = new TextView[2];
		commentUserNames[0] = (TextView) findViewById(R.id.commentUserName1_onlineDetails);
		commentUserNames[1] = (TextView) findViewById(R.id.commentUserName2_onlineDetails);

		viewAllComments = (TextView) findViewById(R.id.viewAllComments_onlineDetails);

		viewAllCommentsLayout = (LinearLayout) findViewById(R.id.moreCommentLayout_onlineDetails);

		Button sendComment = (Button) findViewById(R.id.sendComment_onlineDetails);
		commentEt = (EditText) findViewById(R.id.currentUserComment_onlineDetails);

		productImage.setOnClickListener(new ImagesClickListener(this));
		deleteLayout.setOnClickListener(new DeleteClickListener2(this));
		thankLayout.setOnClickListener(new ThankClickListener2(this));

		// Each listener receives its slot index, so taps on comment 0 and comment 1 act on
		// different entries of the per-slot arrays.
		for (int i = 0; i < 2; i++) {
			commentImages[i].setOnClickListener(new CommentUserClickListener(this, i));
			deleteComment[i].setOnClickListener(new DeleteCommentClickListener2(this, i));
		}

		similarPricesLayout.setOnClickListener(new OnlineSimilarPricesClickListener(this));

		shareBetterPrice.setOnClickListener(new OnlineSharePriceClickListener(this));
		sendComment.setOnClickListener(new OnlineCommentSubmitClickListener(this));
		iWantButton.setOnClickListener(new WishListClickListener2(this));
		viewAllCommentsLayout.setOnClickListener(new CommentsClickListener2(this));

		productName.setOnClickListener(new ProductClickListener(this));
		visitSiteLayout.setOnClickListener(new StoreWebsiteClickListener(this));
		// The user name and the follow label share one listener type.
		userName.setOnClickListener(new UserProfileClickListener3(this));
		followLabel.setOnClickListener(new UserProfileClickListener3(this));
		userImage.setOnClickListener(new UserNameClickListener2(this));
	}


	protected void getLoginDialog() {
		// Saves the draft comment before the dialog takes focus.
		userCommentString = commentEt.getText().toString();
		// The dialog is built once and reused; the second null check covers a factory that returns
		// null.
		if (loginDialog == null) {
			loginDialog = DialogFactory.createLoginDialog(this);
		}
		if (loginDialog != null) {
			loginDialog.show();
		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Home closes the screen. Handled items fall through to return true, and unhandled
				// ones go to the superclass.
				finish();
				break;
			case R.id.searchIcon:
				Intent i = new Intent(this, SearchActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			case R.id.socialShareIcon:
				Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
				shareIntent.setType("text/plain");

				// Shares the post link as plain text, e.g. baseUrl followed by the relative url
				// from the intent.
				shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, baseUrl + url);

				Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
				chooserIntent.putExtra(Intent.EXTRA_INTENT, shareIntent);
				chooserIntent.putExtra(Intent.EXTRA_TITLE, "title");
				startActivity(chooserIntent);
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}


	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		com.actionbarsherlock.view.MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.post_menu, menu);
		super.onCreateOptionsMenu(menu);
		return true;
	}


	@Override
	protected void onResume() {
		super.onResume();
		// A logout elsewhere sets hasLoggedOut. The screen then closes only when the intent
		// carried toLogin=false; a missing extra defaults to true and keeps it open.
		SharedPreferences userDetails = getSharedPreferences("UserDetails", Activity.MODE_PRIVATE);

		if (userDetails.getBoolean("hasLoggedOut", false)) {
			if (!getIntent().getBooleanExtra("toLogin", true)) {
				finish();
			}
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// Reports the screen's start and stop to analytics, paired in onStart and onStop.
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	@Override
	protected void onDestroy() {
		// The notifiers come from shared singletons and would otherwise keep this destroyed
		// activity referenced and keep calling update on it.
		if (thankNotifier != null) {
			thankNotifier.deleteObserver(this);
		}
		if (iWantNotifier != null) {
			iWantNotifier.deleteObserver(this);
		}
		if (loginNotifier != null) {
			loginNotifier.deleteObserver(this);
		}
		if (actionBar == getSupportActionBar()) {
			actionBar = null;
		}
		super.onDestroy();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts on any returned data, whatever requestCode or resultCode are.
		if (data != null) {
			// Keeps the current count if the extra is absent. A count of 5 shows "View all 5
			// comments"; 0 hides the link.
			commentsCount = data.getIntExtra("count", commentsCount);
			if (commentsCount > 0) {
				viewAllCommentsLayout.setVisibility(View.VISIBLE);
				viewAllComments.setText("View all " + commentsCount + " comments");
			} else {
				viewAllCommentsLayout.setVisibility(View.GONE);
			}
			ArrayList<Comments> commentsArayList = data.getParcelableArrayListExtra("comments");

			// Hides both slots first so a slot left empty by a shorter list does not keep an old
			// comment.
			for (int i = 0; i < 2; i++)
				commentsLayouts[i].setVisibility(View.GONE);
			commentIds = new int[commentsArayList.size()];

			// Comment i fills slot i of the two-slot view arrays.
			for (int i = 0; i < commentsArayList.size(); i++) {

				Comments currentComment = commentsArayList.get(i);
				commentsLayouts[i].setVisibility(View.VISIBLE);
				int ID = currentComment.userId;
				int id = ID;
				int pos = i;
				commentUserIds[i] = ID;
				int idz = currentComment.commentId;
				commentIds[i] = idz;
				// Only the signed-in user's own comments show a delete control.
				if (id == currentUserId)
					deleteComment[i].setVisibility(View.VISIBLE);
				else
					deleteComment[i].setVisibility(View.GONE);
				String commentText = currentComment.text;
				// Long text is cut for the preview: a 150-character comment becomes its first 96
				// characters plus "...", 99 in all. A comment of exactly 100 characters is kept
				// whole.
				if (commentText.length() > 100) {
					commentText = commentText.substring(0, 96);
					commentText += "...";
				}
				comments[i].setText(Html.fromHtml(commentText));

				commentTimeStamp[pos].setText(TimeAgoFormatter.formatTimeAgo(currentComment.timestamp));
				commentUserNames[pos].setText(" by " + currentComment.userName);

				// The slot index goes as a string with the image URL, so the task knows which
				// slot's image to set.
				new CommentImageLoadTask2(this).execute(new String[]{String.valueOf(pos), currentComment.imageUrl});
			}

		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// Every notifier passes a Bundle. The branches are checked in order thank, I-want, login,
		// and at most one of them runs.
		Bundle b = (Bundle) data;
		// 18 is the entry type of online posts
		if (b.getBoolean("thank") && 18 == b.getInt("entry_type_id") && entryId == b.getInt("entry_id")) {
			// Applies only to thank events for an online post (entry type 18) whose entry id
			// matches the one shown.
			thankCount = b.getInt("thank_count");
			updateThank();
		} else if (b.getBoolean("iwant") && product_id == b.getInt("product_id")) {
			updateIWant();
		} else if (b.getBoolean("login") && b.getInt("user_id") > 0) {
			currentUserId = b.getInt("user_id");
			refresh();
		}
	}

	private void refresh() {
		// Skips the reload when views are not yet bound or no url was given. Otherwise the content
		// is hidden behind the progress bar until the load task finishes.
		if (progressBar != null && scrollView != null && url != null) {
			progressBar.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
			new PostDetailsLoadTask(this).execute(new String[]{url});
		}
	}

	public void updateThank() {
		// Marks the post as thanked by the current user, whatever its previous state.
		isThanked = 1;

		if (thankCountTV != null && thankText != null) {
			thankCountTV.setVisibility(View.VISIBLE);
			// A count of 1 reads "1 Thank"; 0 or 3 read "0 Thanks" or "3 Thanks".
			if (thankCount == 1) {
				thankCountTV.setText(thankCount + " Thank");

			} else {
				thankCountTV.setText(thankCount + " Thanks");
			}
		}

		thankText.setText("Thanked");
	}


	public void updateIWant() {

		// Marks the product as added to the user's I-want list and switches the button's
		// background to show it.
		iwant = 1;

		if (iWantButton != null) {
			iWantButton.setBackgroundResource(R.drawable.selector_blue_flat);

		}
	}

}
