/*
 * Sends Facebook profile fields from the login activity's request intent to the server and, on
 * success, saves the account to the UserDetails preferences and opens the next screen.
 * authenticate runs in the background and fills the user fields on login, which onPostExecute then
 * reads and stores. It returns "success", an error message that is shown in a toast, or null,
 * which leaves the user on the screen.
 */
package com.zenvomex.mobileapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONObject;

final class FacebookLoginTask extends AsyncTask<Object, Object, String>
{
	final FacebookLogin login;
	
	FacebookLoginTask(FacebookLogin login)
	{
		this.login = login;
	}
	
	@Override
	protected final void onPreExecute()
	{
		login.dialog.setMessage("Authenticating..."); 
		login.dialog.show();
	}
	
	@Override
	protected final String doInBackground(Object... params)
	{
		return authenticate();
	}
	
	@Override
	protected final void onProgressUpdate(Object... values)
	{
		
	}
	
	@Override
	protected final void onPostExecute(String result)
	{
		// Any exception from checking or dismissing the dialog is swallowed so the result handling
		// below still runs.
		try{
			if (login.dialog.isShowing())
            {
				login.dialog.dismiss();
            }
		} catch (Exception e){
			
		}
		
		if (result != null)
		{
			if (result.equalsIgnoreCase("success"))
			{
				// Marks the session as a Facebook login, clears the other provider flags and
				// stores the profile fields that authenticate copied onto login.
				SharedPreferences.Editor editor =  login.getSharedPreferences("UserDetails", Context.MODE_PRIVATE).edit();
	    	
				editor.putBoolean("hasLoggedIn", true);
				editor.putBoolean("hasLoggedOut", false);
				editor.putBoolean("zenvomex", false);
				editor.putBoolean("google", false);
				editor.putString("fbId", (login.requestIntent.getStringExtra("fb_Id")));
				editor.putBoolean("fb", true);
				editor.putString("fbGender",(login.requestIntent.getStringExtra("fb_gender")));
				editor.putInt("userId", login.userId);
				editor.putString("email", login.userEmail);
				editor.putString("userImagePath", login.userImage);
				editor.putString("name", login.userName);
				editor.putString("city", login.userCity);
				editor.putFloat("lat", login.userLat);
				editor.putFloat("lng", login.userLng);
				editor.putString("userAccType", login.userAccType);
				editor.commit();
				
				Intent intent;
				
				// type comes from the server's fb_type field; a value other than register or login
				// leaves the user on this screen with the dialog closed.
				if (login.type.equalsIgnoreCase("register"))
				{	
					// A coordinate of exactly 0.0 on either axis counts as no known location, so
					// the user is sent to pick one instead.
					if (LocationService.curLat != 0.0 && LocationService.curLng!= 0.0)
					{
						intent = new Intent(login, ImageAndLocationActivity.class);
						intent.putExtra("user_lat", LocationService.curLat);
						intent.putExtra("user_lng", LocationService.curLng);
						intent.putExtra("finish", login.finish);
						login.startActivity(intent);
						login.finish();
					} else
					{
						intent = new Intent(login, MyLocationActivity.class);
					    intent.putExtra("activity", "FacebookLogin");
					    intent.putExtra("finish", login.finish);
						login.startActivity(intent);
						login.finish();
					}
				} else if (login.type.equalsIgnoreCase("login"))
				{
					SharedPreferences prefs = login.getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
					login.loginObservable.announceLogin(login.userId);
					
					// When finish is set, the activity closes without opening a feed. Otherwise a
					// false or missing feed_type opens the default feed, and a true one opens a
					// feed at the current location.
					if (login.finish)
					{
						login.finish();
					} else if (!prefs.getBoolean("feed_type", false))
					{
						intent = new Intent(login, FeedActivity.class);
						login.startActivity(intent);
						login.finish();
					} else if (LocationService.curLat != 0.0 && LocationService.curLng!= 0.0)
					{
						intent = new Intent(login, FeedActivity.class);
						intent.putExtra("current", true);
						intent.putExtra("feed_lat", LocationService.curLat);
						intent.putExtra("feed_lng", LocationService.curLng);
						login.startActivity(intent);
						login.finish();
					} else
					{
						intent = new Intent(login, MyLocationActivity.class);
						intent.putExtra("feed", "yes");
						login.startActivity(intent);
						login.finish();
					}
				}
				
			} else
			{
				Toast toast = Toast.makeText(login, result, Toast.LENGTH_LONG);
		        toast.show();
			}
			
		}
	}

	/**
	 * Posts the five Facebook fields to /mobileFacebook and turns the reply into a result for
	 * onPostExecute. HttpHelper's sentinel strings map to fixed messages, an error status yields
	 * the server's msg, and a success reply copies the account fields onto login and returns
	 * "success".
	 */
	private String authenticate()
	{
		String msg = null;
		
		// Each row is a name/value pair: column 0 holds the form field name and column 1 its
		// value.
		String[][] params = new String[5][2];
		
		params[0][0] = "fbemail";
		params[1][0] = "fb_uid";
		params[2][0] = "firstname";
		params[3][0] = "lastname";
		params[4][0] = "user_gender";
		
		params[0][1] = ""+ login.requestIntent + "";
		params[0][1] = ""+ login.requestIntent.getStringExtra("fb_email") + "";
		params[0][1] = login.requestIntent.getStringExtra("fb_email");
		params[1][1] = login.requestIntent.getStringExtra("fb_Id");
		params[2][1] = login.requestIntent.getStringExtra("fb_firstName");
		params[3][1] = login.requestIntent.getStringExtra("fb_lastName");
		params[4][1] = login.requestIntent.getStringExtra("fb_gender");
		
		login.response = HttpHelper.postMultipart("/mobileFacebook", params, login);
		
		// A null response leaves msg null, so onPostExecute skips both the success path and the
		// toast.
		if (login.response == null)
		{
		} else if (login.response.equals("clientprotocolexception"))
		{
			msg = "Unable to process, please try later";
		} else if (login.response.equals("ioexception"))
		{
			msg = "No network available";
		} else if (login.response.equals("exception"))
		{
			msg = "Unable to process, please try later";
		} else
		{
			try
			{
				JSONObject respObj = new JSONObject(login.response);
				if (respObj.getString("status").equalsIgnoreCase("error"))
				{
					//error message
					msg = respObj.getString("msg");
				} else 
				{
					login.userId = respObj.getInt("user_id");
					login.userCity = respObj.getString("city");
					login.userLat = (float)respObj.getDouble("lat");
					login.userLng = (float)respObj.getDouble("lng");
					login.userName = respObj.getString("name");
					login.userImage =  respObj.getString("image");
					login.type = respObj.getString("fb_type");
					login.userAccType = respObj.getString("user_ac_type");
					SharedPreferences.Editor editor =  login.getSharedPreferences("UserDetails", Context.MODE_PRIVATE).edit();
					editor.putString("userImagePath", respObj.getString("image"));
					editor.commit();
					msg = "success";
				}			
			} catch (Exception e)
			{
				// A parse failure or a missing key returns the exception text, which onPostExecute
				// shows as a toast.
				String ex = e.toString();
				msg = ex.toString();
			}
			
		}
		return msg;
	}
}
