/*
 * Shows one product's details screen. onCreate reads a "url" extra, starts ProductDetailsTask when
 * a network is available, binds fixed view slots (two comments, three top prices) and hands this
 * activity to every click listener so they can read and change its fields. The activity observes
 * three shared notifiers from SharedSingletons; update() routes each Bundle by its "thank",
 * "iwant" or "login" flag to updateThank, updateIWant or refresh, and onDestroy removes all three
 * registrations. onActivityResult redraws the comment slots from a returned list, and onResume
 * runs ProductFinishTask once product_id is positive.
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
import android.text.Spanned;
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
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.zenvomex.mobileapp.adapters.TimeAgoFormatter;
import com.zenvomex.mobileapp.network.HttpHelper;
import com.zenvomex.mobileapp.search.SearchActivity;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class ProductActivity extends SherlockActivity implements Observer{
	protected static final int GET_UPDATED_COMMENTS = 10;
	/**
	 * Relative path taken from the launching intent; it is the argument for every
	 * ProductDetailsTask run and, prefixed with baseUrl, the text shared from the menu.
	 */
	public String url = "";
	protected String comments_url;
	protected String[] image_urls;
	protected String similarProductsUrl;
	public String response;
	/**
	 * Copied from SplashActivity.baseUrl when the instance is constructed, so later changes to
	 * that static are not seen here.
	 */
	private String baseUrl = SplashActivity.baseUrl;
	ImageView ImageListArrow,userImage,productImage;
	TextView productName,userComment,userName,reportedTime,bestPrice,
	bestPriceLabel,productMrp,productMrpLabel,iWantButton,followLabel,
	specifications,viewAllComments;
	public TextView category, categoryLabel;
	private RelativeLayout bestPriceLayout,similarProductsLayout;
	RelativeLayout thankLayout,
	deleteLayout;
	int cat_id;
	 ProgressBar progressBar;
	 ScrollView scrollView;
	/**
	 * Read from the "UserDetails" preferences (0 when absent), replaced by login notifications in
	 * update(), and compared with comment author ids to decide which delete links show.
	 */
	public int currentUserId;
	public Bitmap productImageBitmap;
	/**
	 * Index i in deleteComment, commentUserIds, commentsLayouts, comments, commentImages,
	 * commentTimeStamp and commentUserNames always refers to the same on-screen comment slot, 0 or
	 * 1.
	 */
	TextView[] deleteComment = new TextView[2];
	int[] commentUserIds = new int[2];
	/**
	 * Reallocated in onActivityResult to the size of the returned comment list.
	 */
	public int[] commentIds;
	public int commentsCount;
	public int iwant;
	protected int isThanked;
	public int thankCount;
	public boolean scrollBottom;
	private Dialog loginDialog;
	/**
	 * Sized 3, the same count as the topPrices rows bound in onCreate.
	 */
	protected String[] postUrl = new String[3];
	protected String[] postType = new String[3];
	protected String product_name = "", product_price = "", product_price_uf = "";
	/**
	 * Stays 0 until set elsewhere; onResume skips ProductFinishTask and update() matches
	 * notifications against it, so before loading only notifications carrying 0 match.
	 */
	int product_id,deleteRights;
	int userId;
	EditText commentEt;
	LinearLayout viewAllCommentsLayout;
	protected boolean deleting;
	public RelativeLayout topPricesLayout;
	ImageView[] commentImages;
	RelativeLayout[] commentsLayouts, topPrices;
	TextView[] comments, commentTimeStamp, commentUserNames, topPricesNames,
	topPricesPrice;
	String category_name;
	boolean specsLayoutFull = false;
	DeleteNotifier dataObservable;
	private IWantAddNotifier iWantObservable;
	/**
	 * Static, so it is shared by every instance of this activity and reassigned by each onCreate.
	 */
	static ActionBar actionBar;
	TextView thankCountTV;
	TextView thankText;
	public Bitmap[] commentsBitmaps = new Bitmap[2];
	public Bitmap userImageBitmap;
	private LoginNotifier loginObservable;
	public boolean hasMrp;
	private ThankObservable thankObservable;
	private Typeface minionItalics;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_details);
		// Italic font from assets, applied to the poster's comment and to both comment slots
		// below.
		minionItalics = Typeface.createFromAsset(getAssets(),"fonts/MinionPro-It.otf");
		thankCountTV = (TextView) findViewById(R.id.thank_count);
		// Each notifier gets this activity as an observer; onDestroy deletes the same three so the
		// shared objects stop holding and calling a destroyed activity.
		thankObservable = SharedSingletons.getProfileStore();
		dataObservable = SharedSingletons.getWantStore();
		thankObservable.addObserver(this);
		iWantObservable = SharedSingletons.getIWantAddNotifier();
		iWantObservable.addObserver(this);
		loginObservable = SharedSingletons.getFollowStore();
		loginObservable.addObserver(this);
		thankCountTV.setOnClickListener(new ThankedUsersClickListener3(this));
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		SharedPreferences sP = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
		currentUserId = sP.getInt("userId", 0);
		// The launching intent must carry a "url" extra.
		Bundle b = getIntent().getExtras();
		url = b.getString("url");
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without a connection the activity toasts and calls finish(), but finish() does not
		// return from onCreate, so the view binding below still runs.
		if(HttpHelper.checkConnectivity(cm, this)){
			ProductDetailsTask pdt = new ProductDetailsTask(this);
			pdt.execute(new String[]{url});
		}else{
			Toast.makeText(this, "No network", Toast.LENGTH_LONG).show();
			finish();
			}
		
		// Up arrow shown, home icon and logo hidden, fixed title "Product".
		actionBar = getSupportActionBar();
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("Product");
		actionBar.setLogo(null);
		similarProductsLayout = (RelativeLayout) findViewById(R.id.similarPosts_ActionBar);
		thankLayout = (RelativeLayout) findViewById(R.id.thank_ActionBar);
		thankText = (TextView) findViewById(R.id.text_Thank_ActionBar);
		deleteLayout = (RelativeLayout) findViewById(R.id.delete_ActionBar);
		productImage = (ImageView) findViewById(R.id.productImage_productDetails);
		ImageListArrow =(ImageView) findViewById(R.id.arrow_productDetails);
		productName = (TextView) findViewById(R.id.productName_productDetails);
		bestPrice = (TextView) findViewById(R.id.bestPrice_productDetails);
		bestPriceLayout = (RelativeLayout) findViewById(R.id.bestPriceLayout_productDetails);
		bestPriceLabel = (TextView) findViewById(R.id.bestPriceLabel_productDetails);
		productMrp = (TextView) findViewById(R.id.mrp_productDetails);
		productMrpLabel = (TextView) findViewById(R.id.mrpLabel_productDetails);
		userComment = (TextView) findViewById(R.id.userComment_productDetails);
		userComment.setTypeface(minionItalics);
		userName = (TextView) findViewById(R.id.userName_productDetails);
		reportedTime = (TextView) findViewById(R.id.time_productDetails);
		userImage = (ImageView) findViewById(R.id.userImage_productDetails);
		category = (TextView) findViewById(R.id.categories_productDetails);
		categoryLabel = (TextView) findViewById(R.id.categoriesLabel_productDetails);
		topPricesLayout = (RelativeLayout) findViewById(R.id.topPricesLayout_productDetails);
		iWantButton = (TextView) findViewById(R.id.addToIwant_productDetails);
		TextView sharePrice = (TextView) findViewById(R.id.shareBetterPrice_productDetails);
		followLabel = (TextView) findViewById(R.id.follow_productDetails);
		specifications = (TextView) findViewById(R.id.specifications_productDetails);
		RelativeLayout specifications_layout = (RelativeLayout) findViewById(R.id.specificationsLayout_productDetails);
		commentEt = (EditText) findViewById(R.id.currentUserComment_productDetails);
		Button productDetails_SendButton = (Button) findViewById(R.id.sendComment_productDetails);

		/* Setting comment and top price views */
		deleteComment = new TextView[2];
		// Each loop fills an array in the order the ids are listed, so index 0 is always the first
		// slot in the layout.
		int j = 0;
		for (int i : new int[] { R.id.comeDelete1_productDetails,
				R.id.comeDelete2_productDetails }) {
			deleteComment[j++] = (TextView) findViewById(i);
		}
		topPrices = new RelativeLayout[3];
		j = 0;
		for (int i : new int[] { R.id.topPrice1_productDetails,
				R.id.topPrice2_productDetails, R.id.topPrice3_productDetails }) {
			topPrices[j++] = (RelativeLayout) findViewById(i);
		}
		topPricesPrice = new TextView[3];
		j = 0;
		for (int i : new int[] { R.id.priceDetails1_productDetails,
				R.id.priceDetails2_productDetails,
				R.id.priceDetails3_productDetails }) {
			topPricesPrice[j++] = (TextView) findViewById(i);
		}
		topPricesNames = new TextView[3];
		j = 0;
		for (int i : new int[] { R.id.priceName1_productDetails,
				R.id.priceName2_productDetails, R.id.priceName3_productDetails }) {
			topPricesNames[j++] = (TextView) findViewById(i);
		}
		commentsLayouts = new RelativeLayout[2];
		j = 0;
		for (int i : new int[] { R.id.userComments1_productDetails,
				R.id.userComments2_productDetails }) {
			commentsLayouts[j++] = (RelativeLayout) findViewById(i);
		}
		comments = new TextView[2];
		j = 0;
		for (int i : new int[] { R.id.comment1_productDetails,
				R.id.comment2_productDetails }) {
			comments[j++] = (TextView) findViewById(i);
			// Makes links inside the HTML comment text clickable.
			comments[j - 1].setMovementMethod(LinkMovementMethod.getInstance());
			comments[j - 1].setTypeface(minionItalics);
		}
		commentImages = new ImageView[2];
		j = 0;
		for (int i : new int[] { R.id.commentUserImage1_productDetails,
				R.id.commentUserImage2_productDetails }) {
			commentImages[j++] = (ImageView) findViewById(i);
		}
		commentTimeStamp = new TextView[2];
		j = 0;
		for (int i : new int[] { R.id.commentTime1_productDetails,
				R.id.commentTime2_productDetails }) {
			commentTimeStamp[j++] = (TextView) findViewById(i);
		}
		commentUserNames = new TextView[2];
		j = 0;
		for (int i : new int[] { R.id.commentUserName1_productDetails,
				R.id.commentUserName2_productDetails }) {
			commentUserNames[j++] = (TextView) findViewById(i);
		}
		viewAllComments = (TextView) findViewById(R.id.viewAllComments_productDetails);
		viewAllCommentsLayout = (LinearLayout) findViewById(R.id.moreCommentLayout_productDetails);
		// Listeners receive this activity so they can read the product state filled in by the
		// loading tasks.
		productImage.setOnClickListener(new FullImageClickListener3(this));
		category.setOnClickListener(new CategoryClickListener(this));
		specifications_layout.setOnClickListener(new SpecsToggleClickListener(this));
		deleteLayout.setOnClickListener(new DeleteProductClickListener(this));
		thankLayout.setOnClickListener(new ThankClickListener4(this));
		topPricesLayout.setOnClickListener(new PricesClickListener(this));
		bestPriceLayout.setOnClickListener(new PostUrlClickListener(this));
		// Per-slot listeners get the slot index so a tap acts on that comment's user or id.
		for (int i = 0; i < 2; i++) {
			commentImages[i].setOnClickListener(new UserProfileClickListener6(
					this, i));
			deleteComment[i]
					.setOnClickListener(new DeleteCommentClickListener4(this, i));
			
		}
		// Each top-price row gets its own index k, 0 to 2.
		for (int k = 0; k < 3; k++) {
			topPrices[k].setOnClickListener(new PostItemClickListener(this, k));
		}
		iWantButton.setOnClickListener(new WishListClickListener4(this));
		productDetails_SendButton
				.setOnClickListener(new SubmitCommentClickListener(this));
		viewAllCommentsLayout.setOnClickListener(new ViewCommentsClickListener2(
				this));
		similarProductsLayout.setOnClickListener(new SimilarProductsClickListener(
				this));
		
		userName.setOnClickListener(new UserProfileClickListener5(this));
		followLabel.setOnClickListener(new UserProfileClickListener5(this));
		userImage.setOnClickListener(new UserNameClickListener4(this));	
		
		sharePrice.setOnClickListener(new SharePriceClickListener(this));
		
	}
	
	String userCommentString ="";
	/**
	 * Saves the typed comment before showing the dialog; the dialog is built once and reused on
	 * later calls.
	 */
	protected void getLoginDialog() {
		userCommentString = commentEt.getText().toString();
		if(loginDialog == null){
			loginDialog = DialogFactory.createLoginDialog(this);
		}
		if(loginDialog != null){
			loginDialog.show();
		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		case R.id.searchIcon:
			Intent search = new Intent(this, SearchActivity.class);
			startActivity(search);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			returnValue = true;
			break;
		case R.id.socialShareIcon:
			Intent shareIntent = new Intent(
					android.content.Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_TEXT, baseUrl + url);
			Intent chooseIntent = new Intent(Intent.ACTION_CHOOSER);
			chooseIntent.putExtra(Intent.EXTRA_INTENT, shareIntent);
			chooseIntent.putExtra(Intent.EXTRA_TITLE,
					"title");
			startActivity(chooseIntent);
			returnValue = true;
			break;
		default:
			break;
		}
		// Because of the short-circuit, the superclass is only asked about items not handled
		// above.
		return returnValue || super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getSupportMenuInflater().inflate(R.menu.post_menu, menu);
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences sP = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
		boolean hasLoggedOut = sP.getBoolean("hasLoggedOut", false);
		if(hasLoggedOut){
			boolean toLogin = getIntent().getBooleanExtra("toLogin", true);
			if(!toLogin){
			finish();
			}
		}
		if(product_id > 0){
		// Passes the product id and 13 as strings; 13 is the same entry type that update() matches
		// for thank changes.
		new ProductFinishTask(this,this).execute(new String[]{product_id + "",13 +""} );
		}
	}

	@Override
	public void onStart() {
	 // Analytics activityStart and activityStop are paired across onStart and onStop.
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
		thankObservable.deleteObserver(this);
		iWantObservable.deleteObserver(this);
		loginObservable.deleteObserver(this);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data != null){
		// Keeps the old count when no "count" extra is returned; 5 shows "View all 5 comments", 0
		// or less hides the link.
		commentsCount = data.getIntExtra("count", commentsCount);
		if(commentsCount > 0){ 
		viewAllCommentsLayout.setVisibility(View.VISIBLE);
		viewAllComments.setText("View all " + commentsCount + " comments");}
		else{  
		viewAllCommentsLayout.setVisibility(View.GONE); }
		ArrayList<Comments> commentsList = data.getParcelableArrayListExtra("comments"); 
		// Both slots are hidden first, so a list of one comment leaves slot 1 hidden and an empty
		// list hides both.
		for (int i = 0; i < 2; i++) {
			commentsLayouts[i].setVisibility(View.GONE);
		}
		commentIds = new int[commentsList.size()];
		for (int i = 0; i < commentsList.size(); i++) {
			Comments comment = commentsList.get(i);
			int deletedIndex = i;
			commentsLayouts[deletedIndex].setVisibility(View.VISIBLE);
			commentUserIds[deletedIndex] = comment.userId;
			commentIds[deletedIndex] = comment.commentId;
			if (commentUserIds[deletedIndex] == currentUserId) {
				deleteComment[deletedIndex].setVisibility(View.VISIBLE);
			} else {
				deleteComment[deletedIndex].setVisibility(View.GONE);
			}
			String commentString = comment.text;
			// Text over 100 characters is cut to its first 96 plus "...", so a 150-character
			// comment shows as 99 characters; the cut happens before HTML parsing.
			if(commentString.length() > 100){
				commentString = commentString.substring(0,96) + "...";
			}
			Spanned spanned = Html.fromHtml(commentString);
			comments[deletedIndex].setText(spanned);
			commentTimeStamp[deletedIndex].setText(TimeAgoFormatter.formatTimeAgo(comment.timestamp));
			commentUserNames[deletedIndex].setText(" by " + comment.userName);
			// The slot index is sent as a string with the image URL so the task knows which
			// commentImages entry to fill.
			new CommentImageTask(this)
					.execute(new String[] { i + "",comment.imageUrl });
		}
		}
	
	}
	
	@Override
	public void update(Observable observable, Object data) {
		Bundle bundle = (Bundle) data;
		boolean isAThankChange = bundle.getBoolean("thank");
		if (isAThankChange
				&& 13 == bundle.getInt("entry_type_id")
				&& product_id == bundle.getInt("entry_id")) {
			thankCount = bundle.getInt("thank_count");
			updateThank();
		} else {
			boolean isAnIwantChange = bundle.getBoolean("iwant");
			if (isAnIwantChange
					&& product_id == bundle.getInt("product_id")) {
				updateIWant();
			} else {
				boolean isALoginChange = bundle.getBoolean("login");
				if(isALoginChange && bundle.getInt("user_id") > 0){
					currentUserId = bundle.getInt("user_id");
					// The new user id is stored before reloading so the reload compares comment
					// authors against the logged-in user.
					refresh();
				}
			}
		}

	}

	/**
	 * Shows the progress bar, hides the content and reloads the product from the same url; nothing
	 * happens while any of the three is null.
	 */
	private void refresh() {
		if(progressBar != null && scrollView != null && (url != null)){
			progressBar.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
			ProductDetailsTask pdt = new ProductDetailsTask(this);
			pdt.execute(new String[]{url});
		}
	}

	/**
	 * Marks the product thanked and shows the count with plural wording: 1 gives "1 Thank", 3
	 * gives "3 Thanks".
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
		}
		thankText.setText("Thanked");
	}
	
	/**
	 * Marks the product as wanted and switches the button to the blue background.
	 */
	public void updateIWant(){
		iwant = 1;
		if(iWantButton != null){
		iWantButton.setBackgroundResource(R.drawable.selector_blue_flat);
		}
	}
}
