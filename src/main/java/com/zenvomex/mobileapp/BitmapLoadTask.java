/*
 * Runs on a worker thread and loads the bitmap for one ImageRequest, then stores it in the
 * loader's memory cache and keeps that cache's byte total in step. Finally it posts a
 * BitmapDisplayer to the UI thread of the view's activity. The view-reuse check runs both before
 * the fetch and after caching, so a bitmap that arrives for a view now showing another URL is
 * cached but not shown. Any throwable is swallowed and the view is left as it was.
 */
package com.zenvomex.mobileapp;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.Map;

final class BitmapLoadTask implements Runnable {
	final ImageLoader loader;
	
	BitmapLoadTask(ImageLoader loader2, ImageRequest imageRequest){
		this.loader = loader2;
		this.request = imageRequest;
	}
	
	ImageRequest request;

	@Override
	public final void run() {
		try {
			if (loader.isViewReused(request))
				return;
			Bitmap bmp = loader.getBitmap(request.url);
			MemoryCache memoryCache = loader.memoryCache;
			String url = request.url;
			try {
				// When the URL is already cached, the old bitmap's bytes come off first, so size
				// stays the sum of all cached bitmaps after the put replaces it.
				if (memoryCache.cache.containsKey(url))
					memoryCache.size -= MemoryCache.getSizeInBytes((Bitmap) memoryCache.cache.get(url));
				memoryCache.cache.put(url, bmp);
				memoryCache.size += MemoryCache.getSizeInBytes(bmp);
				if (memoryCache.size > memoryCache.limit) {
					// drop entries in iteration order until the cache fits its limit again
					Iterator iterator = memoryCache.cache.entrySet().iterator();
					while (iterator.hasNext()) {
						Map.Entry entry = (Map.Entry) iterator.next();
						memoryCache.size -= MemoryCache.getSizeInBytes((Bitmap) entry.getValue());
						iterator.remove();
						if (memoryCache.size <= memoryCache.limit)
							break;
					}
				}
			} catch (Throwable th) {
			}
			// The fetch can be slow, so the view is checked again before anything is shown.
			if (loader.isViewReused(request))
				return;
			BitmapDisplayer bd = new BitmapDisplayer(loader, bmp, request);
			// The cast needs the view's context to be an Activity; runOnUiThread is needed because
			// views may only be changed on the UI thread.
			Activity activity = (Activity) request.imageView.getContext();
			activity.runOnUiThread(bd);
		} catch (Throwable th) {
		}
	}
}
