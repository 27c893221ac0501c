/*
 * Downloads one comment author's picture off the UI thread and then shows it. Callers pass two
 * strings: the comment slot index and the image URL. The background step stores the decoded bitmap
 * in the activity's commentsBitmaps at that slot and returns the index. onPostExecute parses the
 * index to find the matching commentImages view and falls back to the placeholder drawable when
 * the slot is null.
 */
package com.zenvomex.mobileapp;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public final class CommentImageLoader2 extends AsyncTask {
    final SaleActivity activity;

    @Override
    protected final Object doInBackground(Object ... params) {
        return this.downloadCommentBitmap(((String[]) params));
    }

    @Override
    protected final void onPostExecute(Object resultObject) {
        String result = (String) resultObject;
        if(activity.commentsBitmaps[Integer.parseInt( result )] != null) {
            activity.commentImages[Integer.parseInt(result)].setImageBitmap(activity.commentsBitmaps[Integer.parseInt(result)]);
        } else {
            activity.commentImages[Integer.parseInt(result)].setImageResource(R.drawable.user_dummy);
        }
    }

    public CommentImageLoader2(SaleActivity saleactivity) {
        super();

        this.activity = saleactivity;
    }

    private String downloadCommentBitmap(String ... text_image) {
        try {
            // A malformed URL or an I/O failure leaves the slot untouched, so onPostExecute shows
            // whatever it already held, or the placeholder if it is null.
            InputStream in = (InputStream) new URL(text_image[1]).getContent();
            try {
                this.activity.commentsBitmaps[Integer.parseInt(text_image[0])] = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (MalformedURLException e) {
            // Nothing to do
        }catch(IOException e) {
            // Nothing to do
        }

        return text_image[0];
    }

}
