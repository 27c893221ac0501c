/*
 * Applies the outcome of one image load to the request's image view: the bitmap if there is one,
 * otherwise the loader's no-image resource or an empty view.
 */
package com.zenvomex.mobileapp;

import android.graphics.Bitmap;

final class BitmapDisplayer implements Runnable {
    Bitmap bitmap;
    ImageRequest photoToLoad;
    final ImageLoader imageLoader;

    @Override
    public final void run() {
        // Returns early when the view now maps to another url, so a recycled view keeps its newer
        // image.
        if(this.imageLoader.isViewReused(this.photoToLoad)) {
            return;
        }
        if(this.bitmap != null) {
            this.photoToLoad.imageView.setImageBitmap(this.bitmap);
        }
        else if(!this.imageLoader.null_placeholder) {
            this.photoToLoad.imageView.setImageResource(this.imageLoader.noImageRes);
        }
        else {
            this.photoToLoad.imageView.setImageBitmap(null);
        }
    }

    public BitmapDisplayer(ImageLoader imageLoader, Bitmap bitmap, ImageRequest photoToLoad) {
        this.imageLoader = imageLoader;
        this.bitmap = bitmap;
        this.photoToLoad = photoToLoad;
    }
}
