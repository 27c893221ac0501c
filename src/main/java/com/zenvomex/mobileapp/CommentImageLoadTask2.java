/*
 * Downloads one comment author's picture in the background and shows it on the main thread. The
 * parameters are the comment index as a string and the image URL. The bitmap is stored in the
 * activity's commentsBitmaps at that index. The index string is then passed to onPostExecute,
 * which shows the bitmap or falls back to the placeholder.
 */
package com.zenvomex.mobileapp;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

// loads comment user images
public final class CommentImageLoadTask2 extends AsyncTask {
public CommentImageLoadTask2(final OnlinePostActivity activity) {
  super();
  this.activity = activity;
 }


 @Override
 protected final Object doInBackground(final Object... params) {
  return downloadBitmap((String[]) params);
 }

 @Override
 protected final void onPostExecute(final Object id) {
  final String commNum = (String) id;
  // The index comes back as the same string that downloadBitmap returned.
  int commentNum = Integer.parseInt(commNum);
  if (activity.commentsBitmaps[commentNum] != null) {
   activity.commentImages[commentNum].setImageBitmap(activity.commentsBitmaps[commentNum]);
  } else {
   activity.commentImages[commentNum].setImageResource(R.drawable.user_dummy);
  }
 }

 private String downloadBitmap(final String... params) {
  int i = Integer.parseInt(params[0]);
  try {
	  // A malformed URL or a read error is swallowed and leaves the slot unchanged, so a slot that
	  // is still null shows the placeholder.
	  final InputStream in = (InputStream) new URL(params[1]).getContent();
	  try {
	   activity.commentsBitmaps[i] = BitmapFactory.decodeStream(in);
	  } finally {
	   in.close();
	  }
  } catch (final MalformedURLException e) {
  } catch (final IOException e) {
  }
  // The index is returned even when the download fails, so the view is still updated.
  return params[0];
 }

 final OnlinePostActivity activity;
}
