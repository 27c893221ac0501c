/*
 * Background task that obtains a push registration id and posts it with the user id to
 * /mobile/registerForGCM. doInBackground does the network work, and onPostExecute, on the UI
 * thread, saves the id in the gcm_notifications preferences when the result is non-null. The first
 * execute argument must be the user id.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.android.gms.b.a;
import com.zenvomex.mobileapp.network.HttpHelper;

import java.io.IOException;

import org.json.JSONObject;

public final class GcmRegistrationTask extends AsyncTask
  {

  SharedPreferences prefs;

  Context context;

  String senderId = "YOUR_GCM_SENDER_ID";

  /**
   * Written in the background and read in onPostExecute; stays null when no id was obtained.
   */
  String registrationId;
  
  a instanceId;

  public GcmRegistrationTask(Context context)
    {
    registrationId = null;
    this.context = context;
    }

  protected final Object doInBackground(Object params[])
    {
    String s = registerGcm((String[]) params);
    return s;
    }

  protected final void onPostExecute(Object result)
    {
    String registerResponse = (String) result;
    super.onPostExecute(registerResponse);
    if (registerResponse != null)
      {
      prefs = context.getSharedPreferences("gcm_notifications", Context.MODE_PRIVATE);
      android.content.SharedPreferences.Editor localEditor = prefs.edit();
      localEditor.putString("gcm_registration_id", registrationId);
      localEditor.commit();
      }
    }

  private String registerGcm(String params[])
    {
    String status = null;
    instanceId = a.a(context);
    try
      {
      registrationId = instanceId.a(senderId);
      status = "" + registrationId;
      }
    catch (IOException e)
      {
      }

    // Without an id nothing is posted and the result is an empty string, which is non-null, so
    // onPostExecute still commits a null gcm_registration_id.
    if (registrationId != null)
      {
      String postParams[][] = new String[2][2];
      postParams[0][0] = "user_id";
      postParams[0][1] = params[0];
      postParams[1][0] = "reg_id";
      postParams[1][1] = registrationId;
      status = HttpHelper.postMultipart("/mobile/registerForGCM", postParams, context);
      try
        {
        // A body that is not JSON or has no status key turns the result to null, so nothing is
        // saved.
        JSONObject jsonobject = new JSONObject(status);
        jsonobject.getString("status").equalsIgnoreCase("success");
        }
      catch (Exception ee)
        {
        status = null;
        }
      }
    else
      {
      status = "";
      }
    return status;
    }
  }
