/*
 * Fetches the user's picture for SideMenuFragment. In the background it reads userImagePath from
 * the UserDetails preferences, decodes the downloaded stream into fragment.userImage and clears
 * userImageChanged. On the UI thread it shows that bitmap, or the user_dummy drawable when no
 * bitmap is set.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

final class LoadUserImageTask extends AsyncTask
  {

  final SideMenuFragment fragment;

  private LoadUserImageTask(SideMenuFragment paramSideMenuFragment)
    {
    fragment = paramSideMenuFragment;
    }

  /**
   * The byte argument is ignored; it only selects this package-visible constructor over the
   * private one.
   */
  LoadUserImageTask(SideMenuFragment paramSideMenuFragment, byte paramByte)
    {
    this(paramSideMenuFragment);
    }

  private String loadUserImage()
    {
    try
      {
      SharedPreferences localSharedPreferences = fragment.getSherlockActivity().getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
      InputStream localInputStream = (InputStream) new URL(localSharedPreferences.getString("userImagePath", ""))
              .getContent();
      try
        {
        fragment.userImage = BitmapFactory.decodeStream(localInputStream);
        }
      finally
        {
        // Closing in finally releases the stream even when decoding throws.
        localInputStream.close();
        }
      SharedPreferences.Editor localEditor = localSharedPreferences.edit();
      localEditor.putBoolean("userImageChanged", false);
      localEditor.commit();
      }
    catch (Exception localException)
      {
      }
    // Any failure, such as an empty path, leaves userImage and userImageChanged as they were;
    // onPostExecute checks userImage, not this result.
    return "success";
    }

  protected final Object doInBackground(Object[] params)
    {
    String str = loadUserImage();
    return str;
    }

  protected final void onPostExecute(Object result)
    {
    if (fragment.userImage != null)
      {
      fragment.userImageView.setImageBitmap(fragment.userImage);
      }
    else
      {
      fragment.userImageView.setImageResource(R.drawable.user_dummy);
      }
    }

  protected final void onPreExecute()
    {
    }

  protected final void onProgressUpdate(Object[] values)
    {
    }

  }
