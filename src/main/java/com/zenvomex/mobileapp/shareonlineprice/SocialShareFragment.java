/*
 * Shows the final screen of the share flow, with the credits earned and links to the post, the
 * feed and social sharing. The credit count in ShareOnlinePriceActivity's static fields picks the
 * message and which controls appear. The post URLs are copied into this fragment and then cleared
 * from the activity. OnlinePostShareClickListener and OnlinePostClickListener2 read newPostUrl
 * back from here.
 */
package com.zenvomex.mobileapp.shareonlineprice;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.SplashActivity;

public final class SocialShareFragment extends SherlockFragment {

	/**
	 * These start empty and stay empty unless onCreateView sees a credit count of 2, 0 or 10.
	 */
	String newPostUrl, oldPostUrl;
	protected String shareBaseUrl;

	public SocialShareFragment() {
		// Captures the base URL from SplashActivity when the fragment is constructed.
		shareBaseUrl = SplashActivity.baseUrl;
		oldPostUrl = "";
		newPostUrl = "";
	}

	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	public final void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
	}

	public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
		View view = layoutinflater.inflate(R.layout.shareonlineprice_socialshare, viewgroup, false);
		TextView textview = (TextView) view.findViewById(R.id.question_shareOnlinePriceSocialShare);
		TextView textview1 = (TextView) view.findViewById(R.id.oldPost_shareOnlinePriceSocialShare);
		TextView textview2 = (TextView) view.findViewById(R.id.creditsLabel_shareOnlinePriceSocialShare);
		ImageButton imagebutton = (ImageButton) view.findViewById(R.id.socialShareButton_shareOnlinePriceSocialShare);
		Button button = (Button) view.findViewById(R.id.goToPostButton_shareOnlinePriceSocialShare);
		Button button1 = (Button) view.findViewById(R.id.goToFeedButton_shareOnlinePriceSocialShare);
		textview2.setText((new StringBuilder("Credits earned: ")).append(ShareOnlinePriceActivity.points).toString());
		// Each count shows its own controls. Counts 2 and 0 reveal the old-post label, and 0 also
		// hides the go-to-post button. Count 10 hides the label and keeps the layout's question
		// text. Any other count keeps the layout's defaults and wires no post link.
		switch(ShareOnlinePriceActivity.points)
		{
		case 2:
			newPostUrl = ShareOnlinePriceActivity.newOnlinePriceUrl;
			oldPostUrl = ShareOnlinePriceActivity.oldOnlinePriceUrl;
			// The static URLs are cleared once copied, so a later visit to this screen starts
			// without them.
			ShareOnlinePriceActivity.newOnlinePriceUrl = "";
			ShareOnlinePriceActivity.oldOnlinePriceUrl = "";
			textview1.setVisibility(View.VISIBLE);
			textview.setText("Thank You.\nYour post has been shared and you have earned 2 credits, because it was already shared");
			button.setOnClickListener(new OnlinePostShareClickListener(this));
			textview1.setOnClickListener(new ShareOnlinePostClickListener(this));
			break;
		case 0:
			newPostUrl = ShareOnlinePriceActivity.newOnlinePriceUrl;
			ShareOnlinePriceActivity.newOnlinePriceUrl = "";
			textview1.setVisibility(View.VISIBLE);
			textview.setText("Thank You.\nYou have earned 0 credits, because you already shared it");
			button.setVisibility(View.GONE);
			textview1.setOnClickListener(new OnlinePostClickListener(this));
			break;
		case 10:
			newPostUrl = ShareOnlinePriceActivity.newOnlinePriceUrl;
			ShareOnlinePriceActivity.newOnlinePriceUrl = "";
			textview1.setVisibility(View.GONE);
			button.setOnClickListener(new OnlinePostClickListener2(this));
			break;
		default:
			break;
		}
		// The feed and social-share buttons are wired for every credit count, including
		// unrecognized ones.
		button1.setOnClickListener(new FeedClickListener(this));
		imagebutton.setOnClickListener(new SocialShareClickListener(this));
		return view;
	}

	public final void onViewCreated(View view, Bundle bundle) {
		super.onViewCreated(view, bundle);
	}

	public final void onAttach(Activity activity) {
		super.onAttach(activity);
	}
}
