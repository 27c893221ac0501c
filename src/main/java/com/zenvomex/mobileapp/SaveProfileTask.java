/*
 * Saves the edited profile to the server in the background and, on success, returns the new name
 * and image path to the caller of the edit screen. onPreExecute shows the activity's progress
 * dialog. The background step posts seven form pairs built from the activity's fields and copies
 * the accepted values into the UserDetails preferences. onPostExecute dismisses the dialog and
 * then either toasts an error or sets RESULT_OK and finishes the activity. The task reads and
 * writes several activity fields directly, including the raw reply, gender and new image path.
 */
package com.zenvomex.mobileapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zenvomex.mobileapp.network.HttpHelper;

import org.json.JSONObject;

public final class SaveProfileTask extends AsyncTask<String, Object, Object> {
	
	final EditProfileActivity activity;

	public SaveProfileTask(final EditProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	  protected final Object doInBackground(String... args) {
			return sendProfileUpdate();
		}
	
	private Object sendProfileUpdate() {
		
		// Seven pairs in fixed slots: first and last name, gender, phone, mobile, the image under
		// a key that depends on its type, then image_type.
		String nameValuePairs[][] = new String[7][2];
		
		nameValuePairs[0][0] = "fname";
		nameValuePairs[0][1] = activity.fnameEditText.getText().toString();
		
		nameValuePairs[1][0] = "lname";
		nameValuePairs[1][1] = activity.lnameEditText.getText().toString();

		nameValuePairs[2][0] = "gender";
		
		// Male is checked first, then female; with neither checked, "U" is sent. The chosen letter
		// is also kept on the activity for the gender preference.
		if(activity.maleRadioButton.isChecked()){
			
			nameValuePairs[2][1] = "M";
			activity.userGender = "M";
		}
		
		else if(activity.femaleRadioButton.isChecked()){
			
			nameValuePairs[2][1] = "F";
			activity.userGender = "F";
		}
		
		else {
			
			nameValuePairs[2][1] = "U";
			activity.userGender = "U";
		}
		
		nameValuePairs[3][0] = "phone";
		nameValuePairs[3][1] = activity.phoneNoEditText.getText().toString();
		
		nameValuePairs[4][0] = "mobile";
		nameValuePairs[4][1] = activity.mobileNoEditText.getText().toString();
		
		// Attach the image according to its type
		
		if (activity.imageType.equalsIgnoreCase("string")) {
			
			// For "string", matched in any case, the image data goes under base64image.
			try {
				
				nameValuePairs[5][0] = "base64image";
				nameValuePairs[5][1] = activity.base64code;
			} 
			
			catch (Exception ex) {
				
				nameValuePairs[5][0] = "base64image";
				nameValuePairs[5][1] = "";
			}
		} 
		
		else if (activity.imageType.equalsIgnoreCase("file")) {
			
			// For "file", the same base64code field is sent, but under the image_file key.
			try {
				
				nameValuePairs[5][0] = "image_file";
				
				nameValuePairs[5][1] = activity.base64code;
						
			} catch (Exception ex) {
				nameValuePairs[5][0] = "image_file";
				nameValuePairs[5][1] = "";
			}
		} 
		
		else {
			
			// Any other type sends an empty base64image, so slot 5 is never left null.
			nameValuePairs[5][0] = "base64image";
			nameValuePairs[5][1] = "";
		}
		
		// image_type carries the activity's imageType unchanged.
		nameValuePairs[6][0] = "image_type";
		nameValuePairs[6][1] = activity.imageType;
		
		// The raw reply is kept on the activity. HttpHelper's three error markers are mapped to
		// user messages below, and null stays null.
		activity.response_profileInfo = HttpHelper.postMultipart("/mobile/updateProfile", nameValuePairs,
				activity);
		
		String result;
		if (activity.response_profileInfo == null) {
			
			result = null;
		} 
		
		else if (activity.response_profileInfo
				.equals("clientprotocolexception")) {
			result = "Unable to process, please try later";
		}

		else if (activity.response_profileInfo.equals("ioexception")) {
			result = "No network available";
		}

		else if (activity.response_profileInfo.equals("exception")) {
			
			result = "Unable to process, please try later";
		}
		
		else {

			try {
				final JSONObject jObj = new JSONObject(
						activity.response_profileInfo);
				 

				// Save profile details into shared preference object (Key -
				// UserDetails)
				
				final SharedPreferences mPrefs = activity.getSharedPreferences(
						"UserDetails", Context.MODE_PRIVATE);
				// One editor serves both writes; the image values and the later name and gender
				// values are committed separately.
				final SharedPreferences.Editor ed = mPrefs.edit();
						
				// If an image was sent, save the path of the new image in shared preference
				if (!activity.base64code.equals("")) {

							// Path and userImageChanged are written together; if the reply has no
							// image, the empty catch leaves them as before and the save still
							// succeeds.
							try {
								activity.newImagePath = jObj.getString("image");
								ed.putString("userImagePath",
										jObj.getString("image"));
								ed.putBoolean("userImageChanged", true);
								ed.commit();
								
							} catch (Exception ex) {
							}
						}
				
				// Save other entries which may be changed by the user
				ed.putString("name",
						activity.fnameEditText.getText().toString() + " "
								+ activity.lnameEditText.getText().toString());
				// Name and gender are written even when the image step failed.
				ed.putString("gender", activity.userGender);
				// The stored name joins first and last name with a space, so "First" and "Last"
				// give "First Last". The result intent uses the same form.
				ed.commit();
				// Any response other than the three error markers counts as success once it
				// parses and the preference writes complete.
				result = "success";

			} catch (Exception ex) {
				// A reply that is not a JSON object gives the generic message.
				result = "Unable to process, please try later";
			}
		}
		return result;
	}
	
		@Override
		protected final void onProgressUpdate(Object... values) {
			
		}

		@Override
		protected final void onPostExecute(Object result) {
			
			// sendProfileUpdate returns only a String or null, so this cast holds.
			String qresult = (String) result;
	        
			try {
				
				// Exceptions from dismissing are ignored so the result is still handled.
				if (activity.dialog.isShowing())
					activity.dialog.dismiss();
				
			} catch (Exception e) {
				
			}
			
			// A null result, from a null reply, shows nothing and leaves the screen open.
			if(qresult!=null) {
				
				if(!qresult.equals("success")) {
					
					Toast.makeText(activity, qresult, Toast.LENGTH_LONG).show();
				}else {
					
					//write results to intent and send result
					
					Intent resultIntent = new Intent();
					resultIntent.putExtra("userName",
							activity.fnameEditText.getText().toString() + " "
									+ activity.lnameEditText.getText().toString());					
					// If no new path was returned, this is whatever newImagePath the activity
					// already held.
					resultIntent.putExtra("userImagePath", activity.newImagePath);
					
					// The result is set before finish so the caller receives the extras.
					activity.setResult(Activity.RESULT_OK, resultIntent);
					activity.finish();					
				}
			}
		}

		@Override
		protected final void onPreExecute() {
			// Runs on the UI thread before the background step; onPostExecute dismisses this
			// dialog.
			activity.dialog.setMessage("Saving...");
			activity.dialog.show();
		}
	}
