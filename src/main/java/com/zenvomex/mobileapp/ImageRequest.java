/*
 * Holds the URL and target ImageView of one image load, together with its loader. BitmapLoadTask
 * passes it to isViewReused and BitmapDisplayer.
 */
package com.zenvomex.mobileapp;

import android.widget.ImageView;

final class ImageRequest {
    public ImageRequest(ImageLoader loader2, String url2, ImageView imageView2){
		this.loader = loader2;
		this.url = url2;
		this.imageView = imageView2;
    }

	public String url;
	public ImageView imageView;
	
    final ImageLoader loader;
}
