/*
 * Downloads one comment author's image in the background and shows it in the matching ImageView of
 * MarketActivity. params[0] is the comment index as a decimal string and params[1] is the image
 * URL. The index is returned as the result, so onPostExecute knows which slot to fill.
 */
package com.zenvomex.mobileapp;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public final class CommentImageLoadTask extends AsyncTask<String, Void, String> {
    private String loadCommentBitmap(final String... params) {
        // try-with-resources closes the stream. A malformed URL or an IO failure skips the
        // assignment and leaves the bitmap slot as it was.
        try (InputStream in = (InputStream) new URL(params[1]).getContent()) {
			activity.commentsBitmaps[Integer.parseInt(params[0])] = BitmapFactory
			.decodeStream(in);
		} catch (MalformedURLException e1) {
		} catch (IOException e) {
		}
		return params[0];
    }

    @Override
    protected String doInBackground(final String... params) {
        return loadCommentBitmap(params);
    }

    @Override
    protected void onPostExecute(final String result) {
        // A null bitmap, whether decoding failed or the slot was never filled, falls back to the
        // user_dummy drawable.
        if (activity.commentsBitmaps[Integer.parseInt(result)] != null) {
        	activity.commentImages[Integer.parseInt(result)]
				.setImageBitmap(activity.commentsBitmaps[Integer
						.parseInt(result)]);          
        } else {
        	activity.commentImages[Integer.parseInt(result)].setImageResource(R.drawable.user_dummy);
        }
    }

    final MarketActivity activity;

    public CommentImageLoadTask(final MarketActivity activity) {
        super();
        this.activity = activity;
    }
}
