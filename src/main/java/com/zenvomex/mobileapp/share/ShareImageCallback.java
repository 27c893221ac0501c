/*
 * Reacts to the result of a BaseLoginTask run for ShareImageActivity. Success reveals the content
 * by hiding progressBar and showing scrollView, when both exist. Any failure finishes the
 * activity, and a "password" failure first opens LoginActivity.
 */
package com.zenvomex.mobileapp.share;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zenvomex.mobileapp.LoginActivity;
import com.zenvomex.mobileapp.login.BaseLoginTask;

//callback for the image share request
@SuppressWarnings("deprecation")
final class ShareImageCallback extends BaseLoginTask {

	final ShareImageActivity imageActivity;
	ShareImageCallback( ShareImageActivity _imageActivity,Context context) {
		super(context);
		imageActivity = _imageActivity;
	}

	//on success
	@Override
	protected final  void onLoginSucceeded(String result) {
		
		super.onLoginSucceeded(result);
		// Both views must be non-null; otherwise visibility is left as it was.
		if(imageActivity.progressBar!=null && imageActivity.scrollView!=null) {
			imageActivity.progressBar.setVisibility(View.GONE);
			imageActivity.scrollView.setVisibility(View.VISIBLE);
		}
		
		
	}

	//when error
	@Override
	protected final  void onLoginFailed(String message) {
		
		super.onLoginFailed(message);
		
		// The match ignores case, so "Password" also leads to the login screen; any other message
		// is shown as is.
		if(message.equalsIgnoreCase("password")) {
			Toast.makeText(imageActivity, "Please provide your correct password", Toast.LENGTH_LONG).show();
			Intent i = new Intent(imageActivity, LoginActivity.class);
			imageActivity.startActivity(i);
			imageActivity.finish();
		}
		else {
			Toast.makeText(imageActivity, message, Toast.LENGTH_SHORT).show();
			imageActivity.finish();	
		}
		


	}
	

}
