/*
 * Shows a single response with its comments. The response sits in a list header built in onCreate,
 * and comments fill the list through ResponseCommentAdapter, loaded in the background by
 * FetchCommentsTask. The ids read from the launching intent and the header widgets are
 * package-visible, and header listeners for voting, accepting, commenting, opening the entry and
 * opening profiles are all built around this activity. The activity observes the shared login
 * store: a login replaces currentUserId and reloads the screen through refresh.
 */
package com.zenvomex.mobileapp.ask;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.zenvomex.mobileapp.DialogFactory;
import com.zenvomex.mobileapp.LoginNotifier;
import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.SharedSingletons;
import com.zenvomex.mobileapp.SplashActivity;
import com.zenvomex.mobileapp.search.SearchActivity;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class ResponseActivity extends SherlockActivity implements Observer {
	
	ListView listView;
	ArrayList comment_items_list = new ArrayList();
	ResponseCommentAdapter responseCommentsAdapter;
	int response_id;
	int qsn_user_id, ask_id;
	String ans_comment="";
	/**
	 * currentUserId is 0 when preferences hold no id, and update replaces it after a login.
	 */
	int comment_count,currentUserId;
	String currentUsername;
	
	//widgets
	public String ans_userImageUrl, ans_userName, ans_text, ans_entryUrl;
	public String ans_upVotedUsersList;
	public int ans_upVoteCount, ans_netVoteCount, ans_accepted, ans_commentCount, ans_validationType, ans_type;
	protected int ans_userId;
	public long ans_timestamp;
	ImageView userImageView, bestResImage;
	TextView commentCount;
	private TextView upvoteCount;
	private ImageView upvoteImage;
	private ImageView downvoteImage;
	private Button sendComment;
	private Typeface minionItalics;
	EditText commentET;
	ProgressBar progressBar;
	private ActionBar actionBar;
	public Bitmap userImageBitMap;
	/**
	 * Kept so onDestroy can unregister this activity from the same store it joined in onCreate.
	 */
	private LoginNotifier sessionObservable;
	/**
	 * Created on first use by getLoginDialog and reused after that.
	 */
	private Dialog loginDialog;
	private String url;
	
	 /**
	  * The launching intent must carry extras, because getExtras() returns null otherwise and the
	  * id reads below fail. Header children are looked up before any listener is attached to them.
	  */
	 public void onCreate(Bundle paramBundle){
		 super.onCreate(paramBundle);
		 setContentView(R.layout.ask);
		 
		 //Custom actionbar overrides
			actionBar = getSupportActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
		 	actionBar.setDisplayShowHomeEnabled(false);
		 	actionBar.setDisplayShowTitleEnabled(true);
		 	actionBar.setTitle("Response");
		 	actionBar.setLogo(null);
		 
		 	//Detect login changes 
			sessionObservable = SharedSingletons.getFollowStore();
			// Registration here is paired with deleteObserver in onDestroy; without that pairing,
			// the store would keep calling a finished activity.
			sessionObservable.addObserver(this);
	    	minionItalics = Typeface.createFromAsset(getAssets(),"fonts/MinionPro-It.otf");
	    	
	    	//initialize userId and username 
	    	currentUserId = (getSharedPreferences("UserDetails", Context.MODE_PRIVATE)).getInt("userId", 0);
			currentUsername = (getSharedPreferences("UserDetails", Context.MODE_PRIVATE)).getString("name", "You");
	    	
		 	//data passed from previous activity
		 	response_id = this.getIntent().getExtras().getInt("response_id");
		 	// A missing int extra reads as 0.
		 	qsn_user_id = this.getIntent().getExtras().getInt("qsn_user_id");
		 	ask_id = this.getIntent().getExtras().getInt("ask_id");
		 	
		 	//initialize views
		 	listView = (ListView) findViewById(R.id.askListView);
		 	
		 	//footer and header for listview
		 	LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 	// Inflated against the list for layout params but not attached (false). The view is
		 	// only kept in headerView here.
		 	headerView = inflater.inflate(R.layout.ask_response_display_header, listView, false);
		 	//set minion italics font
		 	((TextView) headerView.findViewById(R.id.responseText_askResponseHeader)).setTypeface(minionItalics);
		 
		 	footerView = inflater.inflate(R.layout.footer, listView, false);
		 	
		 	//get views
		 	progressBar = (ProgressBar) findViewById(R.id.progressBar);
		 	// Only the progress bar comes from the activity layout; every other widget below lives
		 	// in the header.
		 	userImageView = (ImageView) headerView.findViewById(R.id.userImage_askResponseHeader);
		 	bestResImage = (ImageView) headerView.findViewById(R.id.bestResponse_askResponseHeader);
		 	commentCount = (TextView) headerView.findViewById(R.id.commentCount_askResponseHeader);
		 	upvoteCount = (TextView) headerView.findViewById(R.id.upVoteCount_askResponseHeader);
		 	upvoteImage = (ImageView) headerView.findViewById(R.id.upVote_askResponseHeader);
		 	downvoteImage = (ImageView) headerView.findViewById(R.id.downVote_askResponseHeader);
		 	sendComment = (Button) headerView.findViewById(R.id.sendComment_askResponseHeader);
		 	commentET = (EditText) headerView.findViewById(R.id.comment_askResponseHeader);
		 	
		 	//fetch comments
		 	new FetchCommentsTask(this, (byte) 0).execute(new String[]{""});
		 	
		 	 //attach click listeners
             upvoteCount.setOnClickListener(new UpVotedUsersClickListener(this));
             //clicking on the response text
             ((TextView) headerView.findViewById(R.id.responseText_askResponseHeader)).setOnClickListener(new OpenEntryClickListener(this));
             //Submit comment
             sendComment.setOnClickListener(new CommentSubmitClickListener(this));
             //Accept response
             bestResImage.setOnClickListener(new AcceptResponseClickListener(this));
             // The accept mark answers both a tap and a long press.
             bestResImage.setOnLongClickListener(new BestResponseLongClickListener2(this));
             //Upvote
             upvoteImage.setOnClickListener(new UpVoteClickListener(this));
             //Downvote
             downvoteImage.setOnClickListener(new DownVoteClickListener(this));
             //bring up profile of user
             TextView userName = (TextView) headerView.findViewById(R.id.userName_askResponseHeader);
            
             // The author's image and name each open the profile through their own listener.
             userImageView.setOnClickListener(new ProfileClickListener(this));
             userName.setOnClickListener(new UserImageClickListener2(this));
    }
	 
	 /**
	  * Does nothing until an adapter exists, so a call before the first fetch has built one is
	  * ignored. Otherwise it empties the comments, detaches the header and footer, and swaps the
	  * list for the progress bar before fetching again.
	  */
	 private void refresh(){
		
           if (responseCommentsAdapter != null && listView != null) {
        	   responseCommentsAdapter.values.clear();
        	   responseCommentsAdapter.notifyDataSetChanged();
           		listView.removeHeaderView(headerView);
           		listView.removeFooterView(footerView);
           		
           		progressBar.setVisibility(View.VISIBLE);
           		listView.setVisibility(View.GONE);
           		new FetchCommentsTask(this, (byte) 0).execute(new String[]{""});
           }
	}
	 
	/**
	 * number only chooses singular or plural; the figure shown is always ans_upVoteCount. For
	 * example, number 1 gives "N Upvote", and any other number gives "N Upvotes".
	 */
	final void setUpVoteCount(int number) {
		if (number == 1) {
			upvoteCount.setText(ans_upVoteCount+" Upvote");
		} else {
			upvoteCount.setText(ans_upVoteCount+" Upvotes");
		}
	}
	
	/**
	 * result 1 highlights the up arrow, 2 highlights the down arrow, and anything else shows both
	 * plain. Each branch sets both images so an earlier highlight is cleared.
	 */
	final void setVoteImages(int result) {
		if (result == 1) {
			upvoteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_response_up_vote_active));
			downvoteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_response_down_vote));
		} else if (result == 2) {
			downvoteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_response_down_vote_active));
			upvoteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_response_up_vote));
		} else {
			upvoteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_response_up_vote));
			downvoteImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_response_down_vote));
		}
	}
	

	 /**
	  * Home closes the screen, search opens the search screen with a slide transition, and share
	  * sends a plain-text link through a chooser. Handled items return true, and unknown ones go
	  * to the superclass.
	  */
	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        int itemId = item.getItemId();

	        switch (itemId) {
	          case android.R.id.home: {
	            finish();
	            break;
	          }
	          case R.id.searchIcon: {
	        	  startActivity(new Intent(this, SearchActivity.class));
					overridePendingTransition(R.anim.slide_in_right, 
					            R.anim.slide_out_left);
	        	  break;
	          }
	          case R.id.socialShareIcon: {
	        	  Intent sharingIntent = new Intent(Intent.ACTION_SEND);
	              sharingIntent.setType("text/plain");
	              // The shared link is SplashActivity.baseUrl joined directly to ans_entryUrl.
	              sharingIntent.putExtra(Intent.EXTRA_TEXT, SplashActivity.baseUrl + ans_entryUrl);
	              Intent Sharing = new Intent(Intent.ACTION_CHOOSER);
	              Sharing.putExtra(Intent.EXTRA_INTENT, sharingIntent);
	              Sharing.putExtra(Intent.EXTRA_TITLE, "title");
	              startActivity(Sharing);
	        	  break;
	          }
	          default: {
	            return super.onOptionsItemSelected(item);
	          }
	        }

	        return true;
	      }
	 @Override
	 public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
	    MenuInflater inflater = getSupportMenuInflater();
	    inflater.inflate(R.menu.post_menu, menu);
	    super.onCreateOptionsMenu(menu);
	    return true;
	}
	
	 @Override
	    protected void onResume() {
	    	super.onResume();
	    	//remove activity from stack on logout
	    	if ((getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getBoolean("hasLoggedOut", false)) && (!getIntent().getBooleanExtra("toLogin", true))) {
	    		finish();
	    	}
	    }
	    
	    @Override
	    public void onStart() {
	    	super.onStart();
	    	// Analytics start here is matched by the stop in onStop.
	    	EasyTracker.getInstance().activityStart(this);
	    }

	    @Override
	    public void onStop() {
	    	super.onStop();
	    	EasyTracker.getInstance().activityStop(this);
	    }
	    
	    @Override
	    protected void onDestroy() {
	    	if (sessionObservable != null) {
	    		sessionObservable.deleteObserver(this);
	    	}
	    	super.onDestroy();
	    }
	    
	    /**
	     * data must be a Bundle. Only a login with a positive user id triggers a reload; other
	     * notifications are ignored.
	     */
	    @Override
		public void update(Observable observable, Object data) {

			final Bundle d = (Bundle) data;

			// If the user logs in
			if (d.getBoolean("login") && d.getInt("user_id") > 0) {
				currentUserId = d.getInt("user_id");
				refresh();
			}
		}
	    
	    protected void getLoginDialog() {
			// The null check after creation guards against the factory returning no dialog.
			if (loginDialog == null) {
				loginDialog = DialogFactory.createLoginDialog(this);
			}
			if (loginDialog != null) {
				loginDialog.show();
			}
		}
	    
	    /**
	     * Assigned in onCreate, and detached from the list by refresh.
	     */
	    View headerView, footerView;
}
