/*
 * Fetches a commenter's image on a background thread and shows it in the matching comment slot of
 * StoreActivity. doInBackground downloads and decodes the bitmap into activity.commentsBitmaps at
 * the given index, then passes the index string on. onPostExecute runs on the UI thread and copies
 * that bitmap into commentImages, or shows a placeholder drawable when the slot is null.
 */
package com.zenvomex.mobileapp;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public final class CommentImageLoader3 extends AsyncTask {
	final StoreActivity activity;
	
	public CommentImageLoader3(StoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		// The cast works only when the task is executed with a String array.
		return loadImage((String[]) params);
	}
	
	// params[0] is the comment index, params[1] the image URL
	private String loadImage(String... params) {
		InputStream in = null;
		try {
			in = (InputStream) (new URL(params[1])).getContent();
			activity.commentsBitmaps[Integer.parseInt(params[0])] = BitmapFactory
					.decodeStream(in);
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		// The index is returned even when the download throws, so onPostExecute still updates that
		// slot.
		return params[0];
	}
	
	@Override
	protected final void onPostExecute(Object tmp) {
		String result = (String) tmp;
		// BitmapFactory.decodeStream returns null for data it cannot decode, which also leads to
		// the placeholder.
		if (activity.commentsBitmaps[Integer.parseInt(result)] != null) {
			activity.commentImages[Integer.parseInt(result)]
					.setImageBitmap(activity.commentsBitmaps[Integer
							.parseInt(result)]);
		} else {
			activity.commentImages[Integer.parseInt(result)]
					.setImageResource(R.drawable.user_dummy);
		}
	}
}
