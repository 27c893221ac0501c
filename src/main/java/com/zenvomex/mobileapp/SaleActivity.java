/*
 * Shows one sale's details, its poster, up to two recent comments, its thank count and its
 * interest state, all loaded from the path passed in the launching intent. onCreate binds the
 * views and registers this activity as an observer on three shared notifier objects. If the
 * network is reachable it starts a SaleDetailsLoader; otherwise it shows a toast and finishes.
 * Taps go to separate listener classes, each given this activity so they can use its fields.
 * update() applies thank, login and interest notifications, and onDestroy unregisters all three
 * observers.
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
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.zenvomex.mobileapp.adapters.TimeAgoFormatter;
import com.zenvomex.mobileapp.network.HttpHelper;
import com.zenvomex.mobileapp.search.SearchActivity;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements Observer so the shared notifiers can push changes; the Bundle passed as arg carries
 * boolean flags saying which kind of change it is.
 */
public class SaleActivity extends SherlockFragmentActivity implements Observer {

	/**
	 * Static, so every instance of this activity shares it; each onCreate overwrites it with its
	 * own action bar.
	 */
	static ActionBar actionBar;
	ProgressBar progressBar;
	ScrollView scrollView;
	ImageView saleImage,ImageListArrow;
	/*  sale details */
	Bitmap saleImageBitmap;
	TextView saleName,saleTitle,offerLabel,expiryDateTV,interestedTV,interestedActvTV,discount,discountLabel,saleAddress,phoneNoAndUrl,salePeriodLabel,descriptionLabel,tags,followLabel;
	/* user profile */
	TextView userName,period,reportedTime;
	ImageView userImage;
	public Bitmap userImageBitmap;
	/* Address */
	protected String sale_address;
	/**
	 * Compared with the entry_id of thank notifications in update() to decide whether a thank
	 * belongs to this sale.
	 */
	int sale_id;
	protected double sale_lat,sale_lng;
	public int userId;
	private String baseUrl = SplashActivity.baseUrl;
	public boolean isInterested;
	private Typeface minionItalics;
	public String phone_no;
	protected static final int GET_UPDATED_COMMENTS = 10;
	/* location */
	public TextView tagsLabel;
	public int location_type_id;
	public String location_type_name;
	/* Thanks */
	TextView thankText,thankCountTV;
	public int thankCount;
	RelativeLayout thankLayout;
	protected String location_url;
	protected String sale_name;
	private LoginNotifier loginObservable;
	private Dialog loginDialog;
	/**
	 * Signed-in user's id, or 0 when none is stored; comment authors are compared with it to
	 * decide which delete links show, and login notifications replace it.
	 */
	public int currentUserId;
	/**
	 * Set to 1 by updateThank() and used as a thanked flag.
	 */
	protected int isThanked;
	RelativeLayout deleteLayout;
	/*interested*/
	RelativeLayout interestTVLayout,offerLayout;
	private RelativeLayout viewOnMapLayout;
	private ThankObservable thankObservable;
	/**
	 * The comment widget arrays form two slots, so index i in each array refers to the same
	 * on-screen comment; every array must keep length 2 and the same order.
	 */
	RelativeLayout[] commentsLayouts;
	/**
	 * Only deleteComment gets an array here; the other three stay null until onCreate, which also
	 * replaces this one.
	 */
	TextView[] comments,commentTimeStamp,commentUserNames,deleteComment = new TextView[2];
	EditText commentEt;
	ImageView[] commentImages;
	public Bitmap[] commentsBitmaps = new Bitmap[2];
	protected String[] image_urls;
	public int commentsCount,campaignId;
	public boolean scrollBottom;
	protected boolean deleting;
	LinearLayout viewAllCommentsLayout;
	TextView viewAllComments;
	int deleteRights;
	/**
	 * Sized in onActivityResult to the number of comments received; entry i is the id of the
	 * comment shown in slot i.
	 */
	public int[] commentIds ;
	protected String comments_url;
	public String url="";
	private CampaignInterestNotifier interestObservable;
	/**
	 * Author ids for the two slots; an entry set by an earlier result stays when fewer comments
	 * come back.
	 */
	int[] commentUserIds = new int[2];
	/**
	 * Holds whatever comment text was typed when getLoginDialog() ran, so the draft can be read
	 * after login.
	 */
	String userCommentString = "";
	public String response;
	private RelativeLayout saleAddressLayout;
	public int isCampaign;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_details);
		// This italic face is applied to the description label and to both comment texts further
		// down.
		minionItalics = Typeface.createFromAsset(getAssets(), "fonts/MinionPro-It.otf");
		thankCountTV = (TextView) findViewById(R.id.thank_count);
		// Each registration here is paired with a deleteObserver call in onDestroy; without that
		// the shared stores would keep notifying this activity, and holding it, after it is
		// destroyed.
		thankObservable = SharedSingletons.getProfileStore();
		thankObservable.addObserver(this);
		loginObservable = SharedSingletons.getFollowStore();
		loginObservable.addObserver(this);
		interestObservable = SharedSingletons.getProductStore();
		interestObservable.addObserver(this);

		thankCountTV.setOnClickListener(new SaleUsersClickListener(this));

		progressBar  = (ProgressBar) findViewById(R.id.progressBar);
		scrollView = (ScrollView)  findViewById(R.id.scrollView);
		offerLabel = (TextView) findViewById(R.id.offerLabel);
		offerLayout =(RelativeLayout) findViewById(R.id.offerLayout_saleDetails);
		expiryDateTV =(TextView) findViewById(R.id.offerExpiryDate);
		interestedTV = (TextView)findViewById(R.id.interested);
		interestedActvTV =  (TextView)findViewById(R.id.interested_active);
		interestTVLayout =  (RelativeLayout)findViewById(R.id.interestedLayout);
		saleTitle = (TextView)findViewById(R.id.completeSaleName_saleDetails);
		SharedPreferences userDetails = getSharedPreferences("UserDetails",
				MODE_PRIVATE);
		// Falls back to 0 when no user is stored, which matches no real comment author.
		currentUserId = userDetails.getInt("userId", 0);

		Intent intent = getIntent();
		// The launching intent must carry a url extra; the loader fetches it, the share action
		// appends it to baseUrl, and refresh() reloads it.
		url = (String) intent.getExtras().getString("url");
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);		
		boolean connectivity = HttpHelper.checkConnectivity(connManager,SaleActivity.this);
		// finish() does not return early, so the rest of onCreate still runs after the no-network
		// toast.
		if(connectivity){
			new SaleDetailsLoader(this, (byte) 0).execute(new String[]{url});
		}else{
			Toast.makeText(SaleActivity.this, "No network", Toast.LENGTH_LONG).show();
			SaleActivity.this.finish();	
		}

		// The up arrow is delivered as android.R.id.home to onOptionsItemSelected, which finishes
		// the activity.
		actionBar = getSupportActionBar();		
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("Sale");
		actionBar.setLogo(null);

		saleImage = (ImageView) findViewById(R.id.saleImage_saleDetails);		
		ImageListArrow = (ImageView) findViewById(R.id.arrow_saleDetails);

		saleName = (TextView) findViewById(R.id.saleName_saleDetails);	

		saleAddressLayout = (RelativeLayout) findViewById(R.id.addressLayout_saleDetails);
		saleAddress = (TextView) findViewById(R.id.addressline1_saleDetails);
		phoneNoAndUrl = (TextView) findViewById(R.id.addressline2_saleDetails);
		// Registers PhoneCallHelper for call-state events from the telephony service.
		PhoneCallHelper phoneListener = new PhoneCallHelper();
		TelephonyManager telephonyManager =
				(TelephonyManager)SaleActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneListener,PhoneStateListener.LISTEN_CALL_STATE);
		phoneNoAndUrl.setOnClickListener(new SalePhoneClickListener(this));
		viewOnMapLayout = (RelativeLayout) findViewById(R.id.viewOnMap_ActionBar);
		thankLayout = (RelativeLayout) findViewById(R.id.thank_ActionBar);		
		thankText = (TextView) findViewById(R.id.text_Thank_ActionBar);
		deleteLayout = (RelativeLayout) findViewById(R.id.delete_ActionBar);
		/* user Profile*/
		userName = (TextView) findViewById(R.id.userName_saleDetails);
		reportedTime = (TextView) findViewById(R.id.time_saleDetails);
		userImage = (ImageView) findViewById(R.id.userImage_saleDetails);

		tagsLabel = (TextView) findViewById(R.id.tagsLabel_saleDetails);
		salePeriodLabel = (TextView) findViewById(R.id.periodLabel_saleDetails);
				period = (TextView) findViewById(R.id.period_saleDetails);
				discountLabel = (TextView) findViewById(R.id.discountLabel_saleDetails);
				discount = (TextView) findViewById(R.id.discount_saleDetails);
				descriptionLabel = (TextView) findViewById(R.id.description_saleDetails);
				descriptionLabel.setTypeface(minionItalics);
				tags = (TextView)findViewById(R.id.tags_saleDetails);
				followLabel = (TextView) findViewById(R.id.follow_saleDetails);
				
		/* comments layout elements*/
		deleteComment 	= new TextView[] { 
				(TextView) findViewById(R.id.comeDelete1_saleDetails),
				(TextView) findViewById(R.id.comeDelete2_saleDetails),
		};									
		commentEt =  (EditText) findViewById(R.id.currentUserComment_saleDetails);
		Button sendComment = (Button) findViewById(R.id.sendComment_saleDetails);
		
		commentsLayouts = new RelativeLayout[]{
				(RelativeLayout) findViewById(R.id.userComments1_saleDetails),
				(RelativeLayout) findViewById(R.id.userComments2_saleDetails)
		};
		comments 		= new TextView[] { 
				(TextView) findViewById(R.id.comment1_saleDetails),
				(TextView) findViewById(R.id.comment2_saleDetails),
		};
		// LinkMovementMethod makes links inside the HTML-formatted comment text tappable.
		comments[0].setMovementMethod(LinkMovementMethod.getInstance());
		comments[1].setMovementMethod(LinkMovementMethod.getInstance());
		comments[0].setTypeface(minionItalics);
		comments[1].setTypeface(minionItalics);
		commentImages 	= new ImageView[] { 
				(ImageView) findViewById(R.id.commentUserImage1_saleDetails),
				(ImageView) findViewById(R.id.commentUserImage2_saleDetails)
		};							
		commentTimeStamp 	= new TextView[] { 
				(TextView) findViewById(R.id.commentTime1_saleDetails),
				(TextView) findViewById(R.id.commentTime2_saleDetails)	
		};							
		commentUserNames 	= new TextView[] { 
				(TextView) findViewById(R.id.commentUserName1_saleDetails),
				(TextView) findViewById(R.id.commentUserName2_saleDetails)	
		};					
		viewAllComments  = (TextView) findViewById(R.id.viewAllComments_saleDetails);
		viewAllCommentsLayout = (LinearLayout) findViewById(R.id.moreCommentLayout_saleDetails);
	
		saleImage.setOnClickListener(new SaleImagesClickListener(this));
		deleteLayout.setOnClickListener(new SaleDeleteClickListener(this));
		thankLayout.setOnClickListener(new SaleThankClickListener(this));
		// Each listener gets its slot index i, the same index onActivityResult uses for
		// commentUserIds and commentIds.
		for(int i=0;i<2;i++){
			commentImages[i].setOnClickListener(new UserProfileClickListener7(this, i));
			deleteComment[i].setOnClickListener(new DeleteCommentClickListener5(this, i));
		}
		viewAllCommentsLayout.setOnClickListener(new OpenCommentsClickListener(this));
		saleAddressLayout.setOnClickListener(new OpenLocationClickListener(this));
		viewOnMapLayout.setOnClickListener(new SaleMapClickListener(this));
		sendComment.setOnClickListener(new SaleCommentClickListener(this));
		// The name and the follow label share one listener type, while the avatar uses
		// SaleUserNameClickListener.
		userName.setOnClickListener(new SaleProfileClickListener(this));
		followLabel.setOnClickListener(new SaleProfileClickListener(this));
		userImage.setOnClickListener(new SaleUserNameClickListener(this));
	}

	/**
	 * Saves the typed comment into userCommentString, then shows the login dialog; the dialog is
	 * created on first use and reused after that, and the second null check covers a factory that
	 * returns null.
	 */
	protected void getLoginDialog() {
		userCommentString = commentEt.getText().toString();
		if(loginDialog==null)
			loginDialog = DialogFactory.createLoginDialog(this);
		if(loginDialog!=null)
			loginDialog.show();	
	}
	/**
	 * Up finishes, search opens SearchActivity with a right-to-left slide, and share sends baseUrl
	 * + url as plain text through the system chooser; handled items return true, others go to the
	 * superclass.
	 */
	@Override
	     public boolean onOptionsItemSelected(MenuItem item) {
	        switch (item.getItemId()) {
	           case android.R.id.home:
	              finish();
	              break;
	           case R.id.searchIcon:
	        	   Intent searchIcon = new Intent(SaleActivity.this,SearchActivity.class);
	        	   startActivity(searchIcon);
	        	   overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	               break; 
	           case R.id.socialShareIcon : 
	        	   Intent sendIntent = new Intent();
	        	   sendIntent.setAction(Intent.ACTION_SEND);
	        	   sendIntent.putExtra(Intent.EXTRA_TEXT, baseUrl + url);
	        	   sendIntent.setType("text/plain");
	        	   Intent intent = new Intent(Intent.ACTION_CHOOSER);
	        	   intent.putExtra(Intent.EXTRA_INTENT, sendIntent);
	        	   intent.putExtra(Intent.EXTRA_TITLE, "title");
	        	   startActivity(intent);
	        	   break; 
	           default :return super.onOptionsItemSelected(item);
	        }
	        return true;
	     }
	

    /**
     * Inflates post_menu before calling super, and always returns true so the menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
       this.getSupportMenuInflater().inflate(R.menu.post_menu, menu);
       super.onCreateOptionsMenu(menu);
       return true;
    }
    /**
     * Finishes when the user has logged out, unless toLogin is true; a missing extra counts as
     * true, so only intents that set toLogin to false explicitly close here.
     */
    @Override
	protected void onResume() {
		super.onResume();
		
		SharedPreferences userDetails = getSharedPreferences("UserDetails",
				MODE_PRIVATE);
		boolean hasLoggedOut = userDetails.getBoolean("hasLoggedOut", false);
		Intent intent = getIntent();
		if (hasLoggedOut && !intent.getBooleanExtra("toLogin", true)) {
			finish();
		}
	}
    /**
     * Analytics start and stop are paired with onStart/onStop so the tracker follows the screen's
     * visible span.
     */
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
     * Unregisters before super.onDestroy(); the null checks cover the case where registration
     * never happened.
     */
    @Override
    protected void onDestroy() {
    	if(thankObservable!=null)
    		thankObservable.deleteObserver(this);
    	if(loginObservable!=null)
    		loginObservable.deleteObserver(this);
    	if(interestObservable!=null)
    		interestObservable.deleteObserver(this);
    	super.onDestroy();
    }

    /**
     * Ignores requestCode and resultCode; any non-null result intent refreshes the comment
     * preview.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data!=null){
			// A missing count keeps the current value; for example, 5 shows "View all 5 comments"
			// and 0 hides the link.
			commentsCount = data.getIntExtra("count", commentsCount);
			if(commentsCount>0){
				viewAllCommentsLayout.setVisibility(View.VISIBLE);
				viewAllComments.setText("View all "+commentsCount+" comments");
			}
			else
				viewAllCommentsLayout.setVisibility(View.GONE);
			// Expects at most two comments, one per slot, because the slot arrays have length 2.
			List<Comments> comments = data.getParcelableArrayListExtra("comments");
			// Both slots are hidden first so a shorter list leaves no stale comment visible.
			for(int j=0;j<2;j++){
				commentsLayouts[j].setVisibility(View.GONE);
			}
			commentIds = new int[comments.size()];
			for(int i=0;i<comments.size();i++){
				Comments comment = comments.get(i);
				commentsLayouts[i].setVisibility(View.VISIBLE);
				commentUserIds[i]= comment.userId;
				commentIds[i]= comment.commentId;
				// The delete link shows only on comments written by the signed-in user.
				if(comment.userId==currentUserId)
					deleteComment[i].setVisibility(View.VISIBLE);
				else
					deleteComment[i].setVisibility(View.GONE);
				String com = comment.text ;
				// Text over 100 characters keeps its first 96 plus "..."; for example, 150
				// characters become 99, while exactly 100 stays whole.
				if(com.length()>100){
					com = com.substring(0,96)+ "...";
				}
				this.comments[i].setText(Html.fromHtml(com));
				this.commentTimeStamp[i].setText(TimeAgoFormatter.formatTimeAgo(comment.timestamp));
				this.commentUserNames[i].setText(" by "+ comment.userName);
				// Passes the slot index as a string first, then the author's image URL.
				new CommentImageLoader2(this).execute(new String[]{String.valueOf(i),comment.imageUrl});
				
			}
		}
	}

	/**
	 * Flags are tested in the order thank, login, interest, so one notification triggers at most
	 * one action; missing booleans read as false and missing ints as 0.
	 */
	@Override
	public void update(Observable obs, Object arg) {
		Bundle bundle = (Bundle) arg;
		boolean thank = bundle.getBoolean("thank");
		boolean login = bundle.getBoolean("login");
		boolean interest = bundle.getBoolean("interest");
		// A thank applies only when entry_type_id is 21 and entry_id equals this sale's id.
		if(thank && 21 == bundle.getInt("entry_type_id") && this.sale_id == bundle.getInt("entry_id")){
			thankCount = bundle.getInt("thank_count");
			updateThank();
		}else if(login && bundle.getInt("user_id")>0){
			currentUserId = bundle.getInt("user_id");				
			refresh();
		}else if(interest && campaignId == bundle.getInt("campaign_id")){
			updateInterest();
		}
		
	}

	/**
	 * Shows the spinner and hides the content, then reloads the same url; it does nothing while
	 * any of the three is unset.
	 */
	private void refresh() {
		if(progressBar!=null && scrollView!=null && url!=null){
			progressBar.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
			new SaleDetailsLoader(this, (byte) 0).execute(new String[]{url});
		}
	}

	/**
	 * Marks the sale as thanked and picks singular or plural text, so 1 gives "1 Thank" while 0 or
	 * 3 gives "0 Thanks" or "3 Thanks".
	 */
	public void updateThank() {
		isThanked = 1;
		if(thankCountTV!=null && thankText!=null ){
			thankCountTV.setVisibility(View.VISIBLE);
			if(thankCount==1)
				thankCountTV.setText(thankCount + " Thank");
			else
				thankCountTV.setText(thankCount + " Thanks");
		}
		thankText.setText("Thanked");
	}
	/**
	 * Adds one item per comma-separated entry in phone_no, trimmed, with the item id equal to its
	 * position; "a, b" gives items "a" and "b". phone_no must be set first.
	 */
	@Override
	public void onCreateContextMenu(
			ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
			super.onCreateContextMenu(menu, v, menuInfo);
			menu.setHeaderTitle("Call");
			final String[] phones = phone_no.split(",");
			for(int i=0;i<phones.length;i++){
				menu.add(0, i, 0, phones[i].trim());
			}
	}
	/**
	 * The item title is the trimmed number, which is dialed before deferring to the superclass.
	 */
	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		PhoneCallHelper.call(item.getTitle().toString(), SaleActivity.this);
		return super.onContextItemSelected(item);
		
	}

	/**
	 * Swaps the inactive interest label for the active one and records the state.
	 */
	private void updateInterest() {
		isInterested = true;
		if(interestedTV!=null && interestedActvTV!=null){
			interestedTV.setVisibility(View.GONE);
			interestedActvTV.setVisibility(View.VISIBLE);

		}
	}
}
