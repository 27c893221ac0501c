/*
 * Shows the details of one price post: the URL taken from the launching intent's extras is loaded
 * by PostDetailsLoader, and click listeners on the views open related screens or act on the post.
 * The activity registers as an Observer on four shared notifier singletons. When they report a
 * thank, a wish-list add, a login or a campaign interest that matches this post, it updates the
 * matching views in place; a login reloads the whole post. Up to two comments are shown in fixed
 * slots, and they are rebuilt from the list returned in onActivityResult.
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
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.zenvomex.mobileapp.adapters.TimeAgoFormatter;
import com.zenvomex.mobileapp.network.HttpHelper;
import com.zenvomex.mobileapp.search.SearchActivity;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements Observer so the shared notifiers can push changes into an open post screen; update()
 * expects a Bundle as the data argument.
 */
public class PostActivity extends SherlockActivity implements Observer {
	protected static final int GET_UPDATED_COMMENTS = 10;

	public int isCampaign;

	public String product_name = "";
	public String product_price = "";
	protected String product_price_uf="";
	public String similarPostsUrl;

	
	public Bitmap productImageBitmap;
	public Bitmap userImageBitmap;
	/**
	 * One bitmap per on-screen comment slot, so it always has room for exactly two.
	 */
	public Bitmap[] commentsBitmaps = new Bitmap[2];
	public String url = "";
	String productUrl = "";
	protected String storeUrl = "";
	public boolean hasMrp;
	String[] image_urls;
	
	public String response;
	public String response_validation;
	public boolean scrollBottom;
	
	/**
	 * Static, so it is shared by every PostActivity instance; onDestroy clears it only when it
	 * still holds this instance's action bar.
	 */
	static ActionBar actionBar;
	int userId;
	public int product_id;
	ImageView productImage;
	ImageView ImageListArrow;
	TextView productName;
	TextView productPrice;
	TextView productMrp;
	TextView discount;
	TextView reliability;
	
	TextView storeName;
	TextView storeAddress;
	TextView phoneNoAndUrl;
	
	/**
	 * These comment view arrays are indexed by slot: index 0 is the first visible comment and
	 * index 1 the second.
	 */
	TextView[] comments;
	ImageView[] commentImages;
	TextView[] commentUserNames;
	TextView[] commentTimeStamp;
	TextView[] deleteComment = new TextView[2];

	TextView userComment;
	String userCommentString = "";

	TextView userName;
	TextView reportedTime;
	ImageView userImage;

	RelativeLayout[] commentsLayouts;
	RelativeLayout deleteLayout;

	TextView iWantButton;
	private IWantAddNotifier iWantNotifier;

	protected String voteUp_url;

	protected String voteDown_url;
	protected String comments_url;

	TextView commentCount;
	public int commentsCount;
	TextView voteCount;
	TextView viewAllComments;

	ImageView voteUp;
	ImageView voteDown;

	TextView followLabel;

	public int campaignId;
	protected Dialog commentDialog;

	private LoginNotifier loginNotifier;

	private RelativeLayout similarPricesLayout;

	private RelativeLayout viewOnMapLayout;

	EditText commentEt;
	LinearLayout viewAllCommentsLayout;

	RelativeLayout thankLayout;

	TextView thankText;
	TextView thankCountTV;

	TextView offerLabel;
	TextView expiryDateTV;

	RelativeLayout offerLayout;
	
	String store_name="";
	String store_address;
	double store_lng,store_lat;

	
	int isThanked;
	public int thankCount;
	int entryId;
	
	private String baseUrl = SplashActivity.baseUrl;
	TextView interestedTV;
	TextView interestedActvTV;
	RelativeLayout interestTVLayout;
	public boolean isInterested;
	private CampaignInterestNotifier interestNotifier;
	
	private ThankObservable thankNotifier;
	
	int deleteRights;
	/**
	 * Resized in onActivityResult to the length of the returned comment list, while commentUserIds
	 * stays fixed at two entries.
	 */
	public int[] commentIds;
	int[] commentUserIds= new int[2];
	protected boolean deleting;
	
	int currentUserId;
	
	public int iwant;
	
	ProgressBar progressBar;
	ScrollView scrollView;
	
	private Dialog loginDialog;
	
	  private Typeface minionItalics;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.post_details);
		
		minionItalics = Typeface.createFromAsset(this.getAssets(),
				  "fonts/MinionPro-It.otf");
		
		thankCountTV = (TextView) findViewById(R.id.thank_count);
		
		// Each notifier is a process-wide singleton that keeps a reference to this activity until
		// onDestroy removes it, so every addObserver here needs a matching deleteObserver there.
		thankNotifier = SharedSingletons.getProfileStore();
		thankNotifier.addObserver(this);

		iWantNotifier = SharedSingletons.getIWantAddNotifier();
		iWantNotifier.addObserver(this);

		loginNotifier = SharedSingletons.getFollowStore();
		loginNotifier.addObserver(this);

		interestNotifier = SharedSingletons.getProductStore();
		interestNotifier.addObserver(this);

		thankCountTV.setOnClickListener(new ThankedUsersClickListener2(this));
		
		progressBar = (ProgressBar) findViewById(R.id.progressBar);	
		scrollView = (ScrollView) findViewById(R.id.scrollView);		
		offerLabel = (TextView) findViewById(R.id.offerLabel);
		offerLayout = (RelativeLayout) findViewById(R.id.ofrLayout);

		expiryDateTV = (TextView) findViewById(R.id.offerExpiryDate);

		interestedTV = (TextView) findViewById(R.id.interested);
		interestedActvTV = (TextView) findViewById(R.id.interested_active);

		interestTVLayout =(RelativeLayout) findViewById(R.id.interestedLayout);

		
		
		Intent intent1 = getIntent();
		Bundle bundle = intent1.getExtras();
		
		// Defaults to 0 when no user is stored; onActivityResult compares comment authors against
		// this value to decide delete visibility.
		SharedPreferences prefs = getSharedPreferences("UserDetails", MODE_PRIVATE);
		currentUserId = prefs.getInt("userId", 0);

		// Throws NullPointerException if the activity was started without extras, because
		// getExtras() then returns null.
		url = bundle.getString("url");

		commentDialog = new Dialog(this);
		ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// Loading starts only when HttpHelper reports connectivity; otherwise the user sees a
		// toast and the activity is asked to finish.
		if (HttpHelper.checkConnectivity(connectionManager, this)) {
			PostDetailsLoader postDetailsLoader = new PostDetailsLoader(this);
			postDetailsLoader.execute(new String[] { url });
		} else {
			Toast.makeText(PostActivity.this, "No network", Toast.LENGTH_LONG).show();
			this.finish();
		}

		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("Price");
		actionBar.setLogo(null);

		commentsLayouts = new RelativeLayout[2];
		commentsLayouts[0] = (RelativeLayout) findViewById(R.id.userComments1_postDetails);
		commentsLayouts[1] = (RelativeLayout) findViewById(R.id.userComments2_postDetails);

		comments = new TextView[2];
		comments[0] = (TextView) findViewById(R.id.comment1_postDetails);
		comments[1] = (TextView) findViewById(R.id.comment2_postDetails);

		// LinkMovementMethod makes links inside the HTML-rendered comment text clickable.
		comments[0].setMovementMethod(LinkMovementMethod.getInstance());
		comments[1].setMovementMethod(LinkMovementMethod.getInstance());
		
		comments[0].setTypeface(minionItalics);
		comments[1].setTypeface(minionItalics);


		commentImages = new ImageView[2];
		commentImages[0] = (ImageView) findViewById(R.id.commentUserImage1_postDetails);
		commentImages[1] = (ImageView) findViewById(R.id.commentUserImage2_postDetails);

		commentTimeStamp = new TextView[2];
		commentTimeStamp[0] = (TextView) findViewById(R.id.commentTime1_postDetails);
		commentTimeStamp[1] = (TextView) findViewById(R.id.commentTime2_postDetails);

		commentUserNames = new TextView[2];
		commentUserNames[0] = (TextView) findViewById(R.id.commentUserName1_postDetails);
		commentUserNames[1] = (TextView) findViewById(R.id.commentUserName2_postDetails);

		viewAllComments = (TextView) findViewById(R.id.viewAllComments_postDetails);
		viewAllCommentsLayout = (LinearLayout) findViewById(R.id.moreCommentLayout_postDetails);

		deleteComment = new TextView[2];
		deleteComment[0] = (TextView) findViewById(R.id.comeDelete1_postDetails);
		deleteComment[1] = (TextView) findViewById(R.id.comeDelete2_postDetails);

		voteUp = (ImageView) findViewById(R.id.upVote_postDetails);
		voteDown = (ImageView) findViewById(R.id.downVote_postDetails);
		commentCount = (TextView) findViewById(R.id.labelCommentBlock_postDetails);
		voteCount = (TextView) findViewById(R.id.votesCount_postDetails);

		RelativeLayout userCommentLayout = (RelativeLayout) findViewById(R.id.userCommentBlock_postDetails);
		RelativeLayout postCommentLayout = (RelativeLayout) findViewById(R.id.sendCommentLayout_postDetails);
		Button sendCommentBt = (Button) findViewById(R.id.sendComment_postDetails);
		// The send box starts hidden; ShowCommentBoxClickListener is handed this layout so it can
		// reveal it when the user comment block is tapped.
		postCommentLayout.setVisibility(View.GONE);

		commentEt = (EditText) findViewById(R.id.currentUserComment_postDetails);

		// Each listener gets the slot index (0 or 1), so a tap acts on the comment currently shown
		// in that slot.
		for (int i = 0; i < 2; i++) {
			CommentUserClickListener2 commentUserClickListener = new CommentUserClickListener2(this, i);
			commentImages[i].setOnClickListener(commentUserClickListener);
			DeleteCommentClickListener3 deleteCommentClickListener = new DeleteCommentClickListener3(this, i);
			deleteComment[i].setOnClickListener(deleteCommentClickListener);
		}

		
		PostCommentClickListener postCommentClickListener = new PostCommentClickListener(this);
		sendCommentBt.setOnClickListener(postCommentClickListener);

		ShowCommentBoxClickListener showCommentBoxClickListener = new ShowCommentBoxClickListener(this, postCommentLayout);
		userCommentLayout.setOnClickListener(showCommentBoxClickListener);

		VoteUpClickListener voteUpClickListener = new VoteUpClickListener(this);
		voteUp.setOnClickListener(voteUpClickListener);

		VoteDownClickListener voteDownClickListener = new VoteDownClickListener(this);
		voteDown.setOnClickListener(voteDownClickListener);

		ViewCommentsClickListener viewCommentsClickListener = new ViewCommentsClickListener(this);
		viewAllCommentsLayout.setOnClickListener(viewCommentsClickListener);

		productImage = (ImageView) findViewById(R.id.productImage_postDetails);
		ImageListArrow = (ImageView) findViewById(R.id.arrow_postDetails);
		productName = (TextView) findViewById(R.id.productName_postDetails);
		productPrice = (TextView) findViewById(R.id.price_postDetails);
		productMrp = (TextView) findViewById(R.id.mrp_postDetails);
		discount = (TextView) findViewById(R.id.discount_postDetails);
		reliability = (TextView) findViewById(R.id.reliability_postDetails);

		storeName = (TextView) findViewById(R.id.storeName_postDetails);
		storeAddress = (TextView) findViewById(R.id.addressline1_postDetails);
		phoneNoAndUrl = (TextView) findViewById(R.id.addressline2_postDetails);

		userComment = (TextView) findViewById(R.id.userComment_postDetails);
		userComment.setTypeface(minionItalics);
		
		userName = (TextView) findViewById(R.id.userName_postDetails);
		reportedTime = (TextView) findViewById(R.id.time_postDetails);
		userImage = (ImageView) findViewById(R.id.userImage_postDetails);

		iWantButton = (TextView) findViewById(R.id.addToIwant_postDetails);
		TextView sharePriceText = (TextView) findViewById(R.id.shareBetterPrice_postDetails);
		followLabel = (TextView) findViewById(R.id.follow_postDetails);

		RelativeLayout storeLayout = (RelativeLayout) findViewById(R.id.addressLayout_postDetails);


		viewOnMapLayout = (RelativeLayout) findViewById(R.id.viewOnMap_ActionBar);
		similarPricesLayout = (RelativeLayout) findViewById(R.id.similarPosts_ActionBar);
		thankLayout = (RelativeLayout) findViewById(R.id.thank_ActionBar);
		thankText = (TextView) findViewById(R.id.text_Thank_ActionBar);
		deleteLayout = (RelativeLayout) findViewById(R.id.delete_ActionBar);

		FullImageClickListener2 fullImageClikListener = new FullImageClickListener2(this);
		productImage.setOnClickListener(fullImageClikListener);
		
		ProductClickListener2 productClickListener = new ProductClickListener2(this);
		productName.setOnClickListener(productClickListener);

		WishListClickListener3 iWantClickListener = new WishListClickListener3(this);
		iWantButton.setOnClickListener(iWantClickListener);

		PostSharePriceClickListener sharePriceListener = new PostSharePriceClickListener(this);
		sharePriceText.setOnClickListener(sharePriceListener);

		StoreClickListener2 storeClickListener = new StoreClickListener2(this);
		storeName.setOnClickListener(storeClickListener);

		StoreNameClickListener storeNameClickListener = new StoreNameClickListener(this);
		storeLayout.setOnClickListener(storeNameClickListener);

		DeleteClickListener3 deleteClickListener = new DeleteClickListener3(this);
		deleteLayout.setOnClickListener(deleteClickListener);

		ThankClickListener3 thankClickListener = new ThankClickListener3(this);
		thankLayout.setOnClickListener(thankClickListener);

		MapClickListener2 mapClickListener = new MapClickListener2(this);
		viewOnMapLayout.setOnClickListener(mapClickListener);

		
		// The same listener instance handles taps on both the poster's name and the follow label.
		UserProfileClickListener4 userNameClickListener = new UserProfileClickListener4(this);
		userName.setOnClickListener(userNameClickListener);
		followLabel.setOnClickListener(userNameClickListener);
		
		UserNameClickListener3 userImageClickListener = new UserNameClickListener3(this);
		userImage.setOnClickListener(userImageClickListener);

		SimilarPricesClickListener similarPricesClickListener = new SimilarPricesClickListener(this);
		similarPricesLayout.setOnClickListener(similarPricesClickListener);
	}

	
	/**
	 * The typed comment is saved into userCommentString before the login dialog opens. The dialog
	 * is built once by DialogFactory and shown again on later calls.
	 */
	protected void getLoginDialog() {

		userCommentString = commentEt.getText().toString();
		if (loginDialog == null) {
			loginDialog = DialogFactory.createLoginDialog(PostActivity.this);
		}
		if (loginDialog != null)
			loginDialog.show();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent searchIntent;
		Intent sendIntent;
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			finish();
			break;

		case R.id.searchIcon:
			searchIntent = new Intent(this, SearchActivity.class);

			this.startActivity(searchIntent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;

		case R.id.socialShareIcon:
			sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);

			sendIntent.setType("text/plain");
			// The shared text is the app's baseUrl joined directly to this post's url, with no
			// separator added.
			sendIntent.putExtra(Intent.EXTRA_TEXT, baseUrl + url);

			Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
			chooserIntent.putExtra(Intent.EXTRA_INTENT, sendIntent);
			chooserIntent.putExtra(Intent.EXTRA_TITLE, "title");
			startActivity(chooserIntent);
			break;

		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.post_menu, menu);
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences prefs = getSharedPreferences("UserDetails", MODE_PRIVATE);
		boolean b = prefs.getBoolean("hasLoggedOut", false);
		if (b) {

			Intent intent = getIntent();
			boolean a = intent.getBooleanExtra("toLogin", true);
			if (!a)
				this.finish();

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
		// Detaching from all four notifiers stops them calling update() on a destroyed activity
		// and lets it be garbage collected.
		thankNotifier.deleteObserver(this);
		iWantNotifier.deleteObserver(this);
		loginNotifier.deleteObserver(this);
		interestNotifier.deleteObserver(this);
		// The identity check keeps this instance from nulling a static action bar that a newer
		// PostActivity has already stored.
		if (actionBar == getSupportActionBar()) {
			actionBar = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// requestCode and resultCode are not checked: any returned Intent is treated as a
		// refreshed comment list.
		if(data!=null){
			
			 // If "count" is missing, the current commentsCount is kept. For example, count 3
			 // gives "View all 3 comments" and "Add comment (3)", while 0 hides the view-all row.
			 commentsCount= data.getIntExtra("count", commentsCount);
			
			if(commentsCount>0){
				viewAllCommentsLayout.setVisibility(View.VISIBLE);
				viewAllComments.setText("View all " + commentsCount + " comments");
		     	commentCount.setText("Add comment (" + commentsCount + ")");
			}
			
			else{
				viewAllCommentsLayout.setVisibility(View.GONE);
				commentCount.setText("Add comment");
			}
			
			ArrayList<Comments> comments = data.getParcelableArrayListExtra("comments");
			
			// Both slots are hidden first, so a list with fewer than two comments leaves the
			// unused slot hidden and not showing stale text.
			for (int i = 0; i < 2; i++) {
				commentsLayouts[i].setVisibility(View.GONE);
			}
			
			commentIds=new int[comments.size()];
			for (int i = 0; i < comments.size(); i++) {
				
				Comments commentObj = (Comments) comments.get(i);
				commentsLayouts[i].setVisibility(View.VISIBLE);

				commentUserIds[i]=commentObj.userId;
				
				commentIds [i]=commentObj.commentId;
				
				// The delete control is shown only on comments written by the logged-in user.
				if (commentObj.userId == currentUserId) {
					deleteComment[i].setVisibility(View.VISIBLE);
				} else {
					deleteComment[i].setVisibility(View.GONE);
				}

				String commentStr = commentObj.text;
				// Text longer than 100 characters is cut to its first 96 and given "...". For
				// example, a 150-character comment becomes 99 characters.
				if (commentStr.length() > 100) {
					commentStr = commentStr.substring(0, 96) + "...";
				}
				// this.comments names the TextView array, because the local list named comments
				// shadows the field.
				this.comments[i].setText(Html.fromHtml(commentStr));
				this.commentTimeStamp[i].setText(TimeAgoFormatter.formatTimeAgo(commentObj.timestamp));
				this.commentUserNames[i].setText(" by " + commentObj.userName);
				
				// A new loader runs per slot and receives the slot index as a string together with
				// the image URL.
				CommentImageLoader imageLoader = new CommentImageLoader(this);
				imageLoader.execute(new String[] { String.valueOf(i), commentObj.imageUrl });
				
			}
		
		}

		
	}

	@Override
	public void update(Observable observable, Object data) {

		Bundle bundle = (Bundle) data;

		// Only thank events whose entry type id equals 4 and whose entry id equals this post's
		// entryId update the count shown here.
		if (bundle.getBoolean("thank") == Boolean.TRUE && 4 == bundle.getInt("entry_type_id")
				&& entryId == bundle.getInt("entry_id")) {
			thankCount = bundle.getInt("thank_count");
			updateThank();

		} else if (bundle.getBoolean("iwant") == Boolean.TRUE && product_id == bundle.getInt("product_id")) {
			
			updateIWant();

		} else if (bundle.getBoolean("login") == Boolean.TRUE && bundle.getInt("user_id") > 0) {

			currentUserId =  bundle.getInt("user_id");
		
			refresh();
		} else if (bundle.getBoolean("interest") == Boolean.TRUE && campaignId == bundle.getInt("campaign_id")) {
			updateInterest();

		}

	}

	/**
	 * The reload is skipped if the views or url are missing. Otherwise the progress bar replaces
	 * the scroll view while PostDetailsLoader runs again on the same url.
	 */
	private void refresh() {


		if(progressBar!=null&&scrollView!=null&&url!=null){


			
			progressBar.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
			PostDetailsLoader postDetailsLoader = new PostDetailsLoader(this);
			postDetailsLoader.execute(new String[] { url });
		}

		
	}


	/**
	 * Marks the post as thanked (isThanked = 1) and shows thankCount, set beforehand by update(),
	 * with a singular label only when it is exactly 1.
	 */
	public void updateThank() {
  
		isThanked = 1;
		if (thankCountTV!=null&&thankText!=null) {
			

			thankCountTV.setVisibility(View.VISIBLE);
			
			if (thankCount == 1) {
				thankCountTV.setText( thankCount + " Thank");
				
			} else {
				thankCountTV.setText( thankCount + " Thanks");
				
			}
		
		}

		thankText.setText("Thanked");

	}

	/**
	 * Sets iwant to 1 and switches the wish-list button to the selected background.
	 */
	public void updateIWant() {

		iwant = 1;
		if (iWantButton!=null) {
			iWantButton.setBackgroundResource(R.drawable.selector_blue_flat);
		}

	}
	
	/**
	 * Swaps the inactive "interested" label for the active one and records the state in
	 * isInterested.
	 */
	private void updateInterest() {
		isInterested=true;
		
		if(interestedTV!=null &&interestedActvTV!=null ){
			interestedTV.setVisibility(View.GONE);
			interestedActvTV.setVisibility(View.VISIBLE);
		}

		

	}
}
