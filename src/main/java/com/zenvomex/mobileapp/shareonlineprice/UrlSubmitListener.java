/*
 * Callback the URL step uses to hand the entered URL to its host activity.
 */
package com.zenvomex.mobileapp.shareonlineprice;

public interface UrlSubmitListener {
	public void onUrlSubmit(String product_url);
}
