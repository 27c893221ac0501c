/*
 * Downloads one commenter's avatar and shows it in the matching comment row. execute takes a row
 * index and an image URL. The background step stores the decoded bitmap in commentsBitmaps at that
 * index and returns the index. onPostExecute parses the index back to pick the ImageView.
 */
package com.zenvomex.mobileapp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public final class CommentImageTask extends AsyncTask {
    final ProductActivity activity;

    @Override
    protected final Object doInBackground(final Object[] params) {
        return decodeCommentImage((java.lang.String[]) params);
    }

    @Override
    protected final void onPostExecute(final Object res) {
        final String result = (String) res;
        // A failed download leaves the slot as it was, so a slot that is still null gets the
        // placeholder avatar.
        if( activity.commentsBitmaps[Integer.parseInt(result)] != null )
            activity.commentImages[Integer.parseInt(result)].setImageBitmap(activity.commentsBitmaps[Integer.parseInt(result)]);
        else
            activity.commentImages[Integer.parseInt(result)].setImageResource(R.drawable.user_dummy);
    }

    public CommentImageTask(final ProductActivity a) {
        super();
        activity = a;
    }

    /**
     * Expects params[0] as a decimal row index valid for both commentsBitmaps and commentImages,
     * and params[1] as the image URL.
     */
    private String decodeCommentImage(String... params) {
        InputStream materialStream = null;
        try {
            materialStream = (InputStream) new URL(params[1]).getContent();
            final Bitmap decodedBitmap = BitmapFactory.decodeStream(materialStream);
            activity.commentsBitmaps[Integer.parseInt(params[0])] = decodedBitmap;
        }
        catch (MalformedURLException e) {}
        catch (IOException e) {}
        finally {
            if (materialStream != null) {
                try { materialStream.close(); } catch (IOException e) {}
            }
        }

        // The index is returned whether or not the download worked, so onPostExecute still updates
        // that row.
        return params[0];
    }
}
