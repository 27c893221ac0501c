/*
 * Signs the user out. onPreExecute shows the fragment's progress dialog, and logout, in the
 * background, posts the stored user id and push registration id to /mobile/logout and then
 * unregisters from push messaging. onPostExecute then clears local state and returns to
 * SplashActivity. In the result, an empty string means the server answered, any other text is an
 * error to toast, and null only dismisses the dialog.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

final class LogoutTask extends AsyncTask
  {
  /**
   * Assigned in logout and cleared in onPostExecute, so logout must run first.
   */
  SharedPreferences userPrefs = null;

  SharedPreferences gcmPrefs = null;

  protected final Object doInBackground(Object[] params)
    {
    String result = logout();
    return result;
    }

  protected final void onPostExecute(Object result)
    {
    String res = (String) result;
    if (fragment.progressDialog.isShowing())
      {
      fragment.progressDialog.dismiss();
      }
    if (res != null)
      {
      // Only the empty result leads to sign-out; the shared notification count is reset to 0
      // first.
      if (res.equals(""))
        {
        fragment.dataManager.setNotificationsCount(0);

        try
          {
          com.a.a.m.a(fragment.getSherlockActivity());
          }
        catch (Exception e)
          {
          }

        SharedPreferences localSharedPreferences = null;
        try
          {
          // The activity's own preference file holds access_token and access_expires, which are
          // blanked and set to expire now.
          localSharedPreferences = fragment.getSherlockActivity().getPreferences(Context.MODE_PRIVATE);
          }
        catch (Exception e)
          {
          }
        // If the activity is gone and its preferences can't be read, none of the clearing,
        // listener call or navigation happens.
        if (localSharedPreferences != null)
          {
          SharedPreferences.Editor persistSession = localSharedPreferences.edit();
          persistSession.putString("access_token", null);
          persistSession.putLong("access_expires", System.currentTimeMillis());
          persistSession.commit();

          // User details, cookies, app-rating state and the push registration id are all wiped, so
          // the next launch starts signed out.
          userPrefs.edit().clear().commit();
          fragment.getSherlockActivity().getSharedPreferences("CookiePreference", Context.MODE_PRIVATE).edit().clear().commit();
          fragment.getSherlockActivity().getSharedPreferences("apprater", Context.MODE_PRIVATE).edit().clear().commit();
          gcmPrefs.edit().clear().commit();
          fragment.listener.onButtonClicked();

          // SplashActivity starts and the current activity finishes, so back navigation does not
          // return to the signed-in screen.
          Intent localIntent = new Intent(fragment.getSherlockActivity(), SplashActivity.class);
          fragment.startActivity(localIntent);
          fragment.getSherlockActivity().finish();

          }
        }
      else
        {
        Toast.makeText(fragment.getSherlockActivity(), res, Toast.LENGTH_LONG).show();
        }
      }
    }

  protected final void onPreExecute()
    {
    fragment.progressDialog.setMessage("Logging out...");
    fragment.progressDialog.show();

    }

  final SideMenuFragment fragment;

  private LogoutTask(SideMenuFragment sidemenufragment)
    {
    fragment = sidemenufragment;
    }

  LogoutTask(SideMenuFragment sidemenufragment, byte byte1)
    {
    this(sidemenufragment);
    }

  private String logout()
    {
    gcmPrefs = fragment.getSherlockActivity().getSharedPreferences("gcm_notifications", Context.MODE_PRIVATE);
    userPrefs = fragment.getSherlockActivity().getSharedPreferences("UserDetails", Context.MODE_PRIVATE);

    String status = null;
    String postParams[][] = new String[2][2];
    postParams[0][0] = "user_id";
    // A missing userId sends "0", and a missing registration id sends an empty string.
    postParams[0][1] = "" + userPrefs.getInt("userId", 0);
    postParams[1][0] = "reg_id";
    postParams[1][1] = gcmPrefs.getString("gcm_registration_id", "");
    fragment.userResponse = HttpHelper.postMultipart("/mobile/logout", postParams, fragment.getSherlockActivity());

    if (fragment.userResponse == null)
      {
      status = null;
      }
    else
      {
      status = fragment.userResponse;
      // Transport error markers become user messages; any other body, whatever its content, counts
      // as success.
      if (fragment.userResponse.equals("clientprotocolexception")) status = "Unable to process, please try later";
      else if (fragment.userResponse.equals("ioexception"))
        status = "No network available";
      else if (fragment.userResponse.equals("exception"))
        status = "Unable to process, please try later";
      else
        {
        // gcm logout implementation
        status = "";
        com.google.android.gms.b.a instanceID =
                com.google.android.gms.b.a.a(fragment.getSherlockActivity());
        try
          {
          // The unregister step waits up to 5000 ms for a reply, so it is refused on the main
          // thread.
          if (Looper.getMainLooper() == Looper.myLooper())
            {
            throw new IOException("MAIN_THREAD");
            }
          Intent localIntent = new Intent("com.google.android.c2dm.intent.UNREGISTER");
          localIntent.setPackage("com.google.android.gms");
          instanceID.c.clear();
          localIntent.putExtra("google.messenger", instanceID.d);
          instanceID.a(localIntent);
          instanceID.b.startService(localIntent);

          Intent unregisterIntent;
          try
            {
            // A reply without an unregistered extra raises an IOException carrying its error
            // extra, or SERVICE_NOT_AVAILABLE. These errors and a timeout are caught below,
            // leaving the result empty, so local sign-out still proceeds.
            unregisterIntent = (Intent) instanceID.c.poll(5000, TimeUnit.MILLISECONDS);
            if (unregisterIntent == null) throw new IOException("SERVICE_NOT_AVAILABLE");
            String extra = unregisterIntent.getStringExtra("unregistered");
            if (extra == null)
              {
              extra = unregisterIntent.getStringExtra("error");
              if (extra != null)
                {
                throw new IOException(extra);
                }
              else
                {
                throw new IOException("SERVICE_NOT_AVAILABLE");
                }
              }
            }
          catch (InterruptedException localInterruptedException)
            {
            throw new IOException(localInterruptedException.getMessage());
            }
          }
        catch (Exception e)
          {
          }

        }
      }
    return status;
    }
  }
