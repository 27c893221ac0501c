/*
 * Loads images into ImageViews through three layers: the shared MemoryCache, a file per url in
 * ZenvomexStorage's directory, then an HTTP download. displayImage records which url each view
 * last asked for and queues misses on a five-thread pool. getBitmap does the disk and network
 * steps, and isViewReused lets a finished load be dropped when its view has since been given
 * another url.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader {
	
	final int noImageRes = R.drawable.ic_no_image;
    final int loadingImageRes = R.drawable.ic_loader_images;

    ZenvomexStorage fileCache;
    /**
     * Maps each view to the url it last requested; weak keys let discarded views drop out, and the
     * synchronized wrapper allows access from pool threads.
     */
    private Map<Object, String> imageViews = Collections.synchronizedMap(new WeakHashMap<Object, String>());
    ExecutorService executor;
    MemoryCache memoryCache;
    boolean null_placeholder;
    private int imageViewHeight;

    /**
     * Keeps null_placeholder false and leaves the target height at 0, which decodeFile turns into
     * 70.
     */
    public ImageLoader(Context context) {
        this.fileCache = new ZenvomexStorage(context);
        this.memoryCache = MemoryCache.getInstance();
        this.executor = Executors.newFixedThreadPool(5);
    }

    public ImageLoader(Context context, int imageViewHeight) {
        this.fileCache = new ZenvomexStorage(context);
        this.memoryCache = MemoryCache.getInstance();
        this.executor = Executors.newFixedThreadPool(5);
        this.imageViewHeight = imageViewHeight;
        this.null_placeholder = true;
    }

    /**
     * Shows the cached bitmap for the url, or queues it for loading.
     */
    public final void displayImage(String url, ImageView imageView)
    {
        // Recorded before any lookup, so a load already queued for an older url sees the view as
        // reused.
        this.imageViews.put(imageView, url);
        Bitmap bitmap = this.memoryCache.get(url);
        if(bitmap != null)
        {
            imageView.setImageBitmap(bitmap);
        } else
        {
            ImageRequest photoToLoad = new ImageRequest(this, url, imageView);
            this.executor.submit(new BitmapLoadTask(this, photoToLoad));
            //set default image placeholder
            if(!this.null_placeholder)
                imageView.setImageResource(this.loadingImageRes);
            else
                imageView.setImageBitmap(null);
        }
    }
    
    final boolean isViewReused(ImageRequest ir)
    {
        String s = (String )this.imageViews.get(ir.imageView);
        return s == null || !s.equals(ir.url);
    }
    
    final Bitmap getBitmap(String url)
    {
        // The cache file is named by the url's hash code, so a later call for the same url decodes
        // from disk instead of downloading.
        File f = new File(this.fileCache.storageDir, String.valueOf(url.hashCode()));
        Bitmap b = this.decodeFile(f);
        if(b != null)
            return b;
        try
        {
            URL url2 = new URL(url);
            HttpURLConnection conn = (HttpURLConnection)url2.openConnection();
            try {
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setInstanceFollowRedirects(true);
                InputStream is = conn.getInputStream();
                try {
                    OutputStream os = new FileOutputStream(f);
                    try {
                        // The download is written to the cache file and then decoded from it, so
                        // the file doubles as the disk cache entry.
                        StreamUtils.copyStream(is, os);
                    } finally {
                        os.close();
                    }
                } finally {
                    is.close();
                }
            } finally {
                conn.disconnect();
            }
            b = this.decodeFile(f);
            return b;
        }
        catch(Throwable throwable)
        {
            // On running out of memory the whole shared memory cache is emptied and its size
            // reset; every failure returns null.
            if((throwable instanceof OutOfMemoryError)) {
            	try {
            		this.memoryCache.cache.clear();
            		this.memoryCache.size = 0;
            	} catch (NullPointerException ex) {
            	}
            }
            return null;
        }
    }
    
    private Bitmap decodeFile(File file)
    {
        int scale;
        try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream flstr = new FileInputStream(file);
			BitmapFactory.decodeStream(flstr, null, o);
			flstr.close();
			// 0 means no height was given, so 70 is used and kept for later calls.
			if(imageViewHeight == 0)
				imageViewHeight = 70;
			scale = 1;
			int width_tmp = o.outWidth;
			int height_tmp = o.outHeight;
			// Halves both sides while both halves stay at least the target: 400x300 with target 70
			// goes to 200x150, then 100x75, and stops at scale 4.
			for (;;) {
				if(width_tmp/2 < imageViewHeight || height_tmp/2 < imageViewHeight) {
					break;
				}
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			// A second stream is opened because the first pass read the first one while decoding
			// only the bounds.
			flstr = new FileInputStream(file);
			Bitmap bmp = BitmapFactory.decodeStream(flstr, null, o2);
			flstr.close();
			return bmp;
		} catch(FileNotFoundException e) {
		} catch(IOException io) {
		}

		// A missing or unreadable file gives null, which makes getBitmap fall through to the
		// download.
		return null;
    }
}
