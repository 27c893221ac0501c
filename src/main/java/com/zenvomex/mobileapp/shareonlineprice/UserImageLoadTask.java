/*
 * Loads the user's profile image on a background thread from the URL stored in preferences and
 * keeps it in the activity's static bitmap. On any failure it uses a bundled placeholder instead.
 * The activity's progress dialog is shown while the task runs. When it finishes, the dialog is
 * dismissed and the first step, ProductNameFragment, is added to the container. If adding that
 * fragment throws, the activity is finished.
 */
package com.zenvomex.mobileapp.shareonlineprice;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.app.FragmentTransaction;

import com.zenvomex.mobileapp.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

final  class UserImageLoadTask extends AsyncTask {
	 final ShareOnlinePriceActivity activity;
	 
	 private String loadUserImage() {
		 Object 		success = null;
		 
		 try {
			 // A malformed or unreachable stored path throws here and leads to the placeholder
			 // branch.
			 String userImgPath = activity.getSharedPreferences("UserDetails", Context.MODE_PRIVATE).getString("userImagePath", "");
			 URL imageUrl = new URL(userImgPath);
			 InputStream imageStream = (InputStream)imageUrl.getContent();
			 try {
				 ShareOnlinePriceActivity.userImageBitMap = BitmapFactory.decodeStream(imageStream);
			 } finally {
				 // The stream is closed even when decoding throws, and a failure to close it is
				 // ignored.
				 try {
					 imageStream.close();
				 } catch (IOException ignored) {
				 }
			 }
			 success = "success";
			 
		 }catch(Exception localException) {
			 // Use the placeholder image when the user image cannot be loaded
			 ShareOnlinePriceActivity.userImageBitMap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.user_dummy);
		 }
		 
		 // Returns "success" or null; onPostExecute ignores the value and adds the first step in
		 // both cases.
		 return (String) success;
	 }
	 
	 protected final Object doInBackground(Object[] paramArrayOfObject)
	 {
		 String str = loadUserImage();
		 return str;

	 }

	
	 protected final void onPostExecute(Object paramBoolean)
	 {
		 
		if(activity.dialog != null && activity.dialog.isShowing() ) { activity.dialog.dismiss();}
		FragmentTransaction fragTr = activity.getSupportFragmentManager().beginTransaction();
		try{
			fragTr.add(R.id.iwant_parent, new ProductNameFragment());
			fragTr.commit();
		}catch(Exception e){
			activity.finish();
		}
	 
	 }

	 protected final void onPreExecute()
	 {
		 activity.dialog.setMessage("Loading...");
		 activity.dialog.show();
	 }

	 protected final void onProgressUpdate(Object[] paramArrayOfInteger)
	 {
	 }
	
	    UserImageLoadTask(ShareOnlinePriceActivity activity)
	 {
		 this.activity = activity;
	 }
}
