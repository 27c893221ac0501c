/*
 * Downloads one comment author's picture off the UI thread and shows it. The caller passes a slot
 * index as text and a URL; the background step stores the decoded bitmap at that index in
 * commentsBitmaps and returns the index, which onPostExecute uses to pick the matching image view.
 */
package com.zenvomex.mobileapp;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public final class CommentImageLoader extends AsyncTask {

	final PostActivity activity;
	
	public CommentImageLoader(PostActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected final Object doInBackground(
			Object... params) {
		return downloadBitmap((String[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		String index_url = (String) result;
		// A null slot, from a failed fetch or an undecodable stream, falls back to the placeholder
		// drawable.
		if (activity.commentsBitmaps[Integer.parseInt(index_url)] != null) {
			activity.commentImages[Integer.parseInt(index_url)]
					.setImageBitmap(activity.commentsBitmaps[Integer.parseInt(index_url)]);
		} else {
			activity.commentImages[Integer.parseInt(index_url)]
					.setImageResource(R.drawable.user_dummy);
		}
	}

	/**
	 * url[0] is the decimal slot index and url[1] the address; when the fetch fails, the slot
	 * keeps whatever it held before.
	 */
	private String downloadBitmap(String... url) {
		InputStream in = null;
		try {
			in = (InputStream) new URL(url[1]).getContent();
			activity.commentsBitmaps[Integer.parseInt(url[0])] = BitmapFactory
					.decodeStream(in);
		} catch (MalformedURLException e1) {
		} catch (IOException e2) {
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e3) {
				}
			}
		}
		return url[0];
	}
}
