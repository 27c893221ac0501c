/*
 * Prepares an image for sharing and wires four option rows to click listeners built with this
 * activity. The image comes either from a system share (ACTION_SEND with EXTRA_STREAM), which is
 * resolved to a file path, saved as a resized JPEG copy and shown, or from an "imagePath" extra,
 * which is shown directly. onResume shortens the location update intervals and starts a location
 * service, and onDestroy sets longer ones. A child activity that returns "finish" true sends the
 * user on to a feed or location screen.
 */
package com.zenvomex.mobileapp.share;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.zenvomex.mobileapp.FeedActivity;
import com.zenvomex.mobileapp.GooglePlayLocationService;
import com.zenvomex.mobileapp.ImageCaptureActivity;
import com.zenvomex.mobileapp.LocationService;
import com.zenvomex.mobileapp.MyLocationActivity;
import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.network.NetworkChecker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareImageActivity extends SherlockActivity {

	ProgressBar progressBar;
	ScrollView scrollView;
	public static final String INCOMPLETE_POST_PREF = "IncompletePost";
	public static SharedPreferences user_details;
	/**
	 * Path of the shown image. For a share it becomes the resized copy when writing succeeds and
	 * keeps the resolved original path otherwise; it stays null when no usable image path is
	 * given.
	 */
	String filePath;
	private ProgressDialog progressDialog;

	protected int ID = 1000;
	private String newFilePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.share_image);
	    progressBar = (ProgressBar)findViewById(R.id.progressBar);
	    scrollView =  (ScrollView)findViewById(R.id.scrollView);
		progressDialog = new ProgressDialog(this);
		// Back press cannot close this dialog, which is why onStop cancels it if it is still
		// showing.
		progressDialog.setCancelable(false);
		ConnectivityManager connectivityManager =
				(ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		boolean isConnected = activeNetwork != null &&
				activeNetwork.isConnectedOrConnecting();
		// With no network a toast shows and finish is called, but finish only schedules closing,
		// so the rest of onCreate still runs.
		if(isConnected){
	    // When NetworkChecker allows it a session task starts; otherwise the progress bar is
	    // hidden and the content shown at once.
	    if(NetworkChecker.isEnabled(this))
	    	createSession();
	    else
	    {
	    	progressBar.setVisibility(View.GONE);
	    	scrollView.setVisibility(View.VISIBLE);
		}} else {
			Toast.makeText(this, "No network", Toast.LENGTH_SHORT).show();
			this.finish();
		}
	   
	   final ImageView image = (ImageView)findViewById(R.id.image);
	   RelativeLayout shareProductLayout = (RelativeLayout)findViewById(R.id.shareProductLayout);
	   RelativeLayout shareStoreLayout = (RelativeLayout)findViewById(R.id.shareStoreLayout);
	   RelativeLayout sharePriceLayout = (RelativeLayout)findViewById(R.id.sharePriceLayout);
	   RelativeLayout shareSaleLayout = (RelativeLayout)findViewById(R.id.shareSaleLayout);
	   shareProductLayout.setOnClickListener(new ShareImageNextListener(this));
	   shareStoreLayout.setOnClickListener(new StoreClickListener(this));
	   sharePriceLayout.setOnClickListener(new SharePriceClickListener(this));
	   shareSaleLayout.setOnClickListener(new SaleClickListener(this));
		Intent intent = getIntent();
		Bundle extr = intent.getExtras();
		
		String action = intent.getAction();
		    // from share
		    if (Intent.ACTION_SEND.equals(action)) {
		    	if (extr.containsKey(Intent.EXTRA_STREAM)) {
		    	    try {

		    	        Uri mImageUri = (Uri) extr.getParcelable(Intent.EXTRA_STREAM);
		    	        // A URI that is not a content URI, or whose query fails, gives null here.
		    	        filePath = getFilePathFromUri(mImageUri, this);
						Bitmap  imageBitmap = null;
						newFilePath = ImageCaptureActivity.getOutputMediaFile(ImageCaptureActivity.MEDIA_TYPE_IMAGE);
						BitmapFactory.Options opt = new BitmapFactory.Options();
				        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
				         // The copy is sampled toward DESIRED_WIDTH by DESIRED_HEIGHT and written
				         // as a quality-100 JPEG to a new media file.
				         imageBitmap = ImageCaptureActivity.decodeSampledBitmapFromFile(filePath, DESIRED_WIDTH, DESIRED_HEIGHT);
				        FileOutputStream out;
						// Store a resized copy of the shared image and use it from now on
						try {
							out = new FileOutputStream(newFilePath);
							try {
								imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
							} finally {
								out.close();
							}
							 // filePath moves to the copy only after the write and close succeed;
							 // an IOException keeps the original path.
							 filePath = newFilePath;
						    } catch (IOException e) {
						    	}
						
				    try 
				    {
				        // The shown bitmap is decoded again through decodeFile, so its longest
				        // side is brought near IMAGE_MAX_SIZE whichever path is used.
				        Bitmap bitmap = decodeFile(new File(filePath).getAbsolutePath());
				        
				        if(bitmap != null){
				        image.setVisibility(View.VISIBLE);
				        image.setImageBitmap(bitmap);
				        }
				        else
				        {
				        	Toast.makeText(ShareImageActivity.this, "Unable to get the image",
									Toast.LENGTH_LONG).show();
									image.setVisibility(View.GONE);
				        }
				    } 
				    catch (Exception e) 
				    {
				    	Toast.makeText(ShareImageActivity.this, "Unable to get the image",
								Toast.LENGTH_LONG).show();
				    	image.setVisibility(View.GONE);
				    }
		    	    } catch (Exception e) {
		    	    	// Any failure before display, such as a null path, ends here with the same
		    	    	// toast as a failed decode.
		    	    	Toast.makeText(ShareImageActivity.this, "Unable to get the image",
								Toast.LENGTH_LONG).show();
		    	    	image.setVisibility(View.GONE);
		    		}
		    	} 
		    }
		    // from mobileapp
		    else {
			    try {
			    	if (intent.hasExtra("imagePath")){
			    	File file = new File(extr.getString("imagePath"));
		            Bitmap bitmap = decodeFile(file.getAbsolutePath());
		            if(bitmap != null){
		            	// filePath is set only when the file decodes, so a bad path or a missing
		            	// imagePath extra leaves it null.
		            	filePath = file.getAbsolutePath();
		            	image.setVisibility(View.VISIBLE);
		            	image.setImageBitmap(bitmap);
		    	        ByteArrayOutputStream stream = new ByteArrayOutputStream();
		                      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		            }
			        
				    else
				    {
				    	Toast.makeText(ShareImageActivity.this, "Unable to get the image",
								Toast.LENGTH_LONG).show();
						image.setVisibility(View.GONE);
				    }
			    }
			    }
			    	catch (Exception e) 
				    {
			    		Toast.makeText(ShareImageActivity.this, "Unable to get the image",
									Toast.LENGTH_LONG).show();
					    	image.setVisibility(View.GONE);
					}
			    }
	}
	
	@Override
	public void onStart() {
	  super.onStart();
	  EasyTracker.getInstance().activityStart(this);
	}
	
	
	@Override
	public void onStop() {
	  super.onStop();
	  EasyTracker.getInstance().activityStop(this);
	  if(progressDialog!=null)
	  {
		  if(progressDialog.isShowing())
		  progressDialog.cancel();
	  }
	}
	
	public String response;
	

public static final int SHARE_INTENT = 7;



/**
 * Bounds passed when sampling a shared image for its saved copy.
 */
public final static int DESIRED_WIDTH = 800;
public final static int DESIRED_HEIGHT = 800;
public Dialog incompletePostLimitDialog;
/**
 * Longest side that decodeFile aims for when picking a sample size.
 */
private static final int IMAGE_MAX_SIZE = 800;

/**
 * Decodes an image file in two passes: the first reads only its size, the second decodes pixels
 * with a power-of-two inSampleSize. Returns null when the file cannot be opened or read.
 */
public static Bitmap decodeFile(String imagePath) {
	
    Bitmap bitmap = null;
    try {
        //decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        File file = new File(imagePath);
        FileInputStream fis = new FileInputStream(file);
        BitmapFactory.decodeStream(fis, null, o);
        fis.close();
        int scale = 1;
        if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
            // The exponent is log base 0.5 of IMAGE_MAX_SIZE over the longest side, rounded. For
            // 3000x2000: 800/3000 = 0.267, exponent 1.91 rounds to 2, scale 4, about 750x500. For
            // 1000x600 the exponent 0.32 rounds to 0, so the 1000-pixel side is kept.
            scale = (int) Math.pow(2, (int) Math.round(Math.log(IMAGE_MAX_SIZE /
                    (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
        }
        //decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        // The first stream was consumed by the bounds pass, so a new one is opened for the pixels.
        fis = new FileInputStream(file);
        bitmap = BitmapFactory.decodeStream(fis, null, o2);
        fis.close();
    } catch (IOException e) {
    }
    return bitmap;
}

/**
 * Resolves a content URI to the file path in its media DATA column, reading only the first row.
 * Other schemes, such as file URIs, return null; any exception, including a null cursor or a
 * missing column, shows a toast and returns null.
 */
public static String  getFilePathFromUri(Uri selectedImage, Context c) {
	try {
       String scheme = selectedImage.getScheme();
       
        String result = null;

       if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
       	Cursor cursor = c.getContentResolver().query(selectedImage, null, null, null, null);
       	try {
           	cursor.moveToFirst();
           	int index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
           	result=cursor.getString(index);
       	} finally {
       		if (cursor != null) cursor.close();
       	}
        }
        if(result != null){
        	return result;
        }
    }
     catch (Exception e) {
    	 Toast.makeText(c, "Unable to get image", Toast.LENGTH_SHORT).show();
		}
	return null;
}

@Override
protected void onResume() {
	super.onResume();
	
	// Shorter GPS and network update intervals, in milliseconds, apply while this screen is in
	// front; onDestroy sets longer ones.
	LocationService.gpsUpdateTimeInMilliSecs = 300000;
	LocationService.networkUpdateTimeInMilliSecs = 60000;
	// Close the screen if the user has logged out
	SharedPreferences preferences = getSharedPreferences("UserDetails",
			MODE_PRIVATE);
	boolean hasLoggedOut = preferences.getBoolean("hasLoggedOut", false);
	// A logged-out flag in the UserDetails preferences closes the screen without starting a
	// location service.
	if (hasLoggedOut) {
		ShareImageActivity.this.finish();
		
	} else {
    
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);// Getting Google Play availability status
        // The Google Play location service is used when Play services report SUCCESS; any other
        // status falls back to LocationService.
        if(status == ConnectionResult.SUCCESS)
        	startService(new Intent(this, GooglePlayLocationService.class));
        else
        	startService(new Intent(this, LocationService.class));
	}
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent extras) 
{
	super.onActivityResult( requestCode, resultCode, extras);
	
	boolean doneSharing;
	// Request and result codes are not checked; only a non-null intent with "finish" true moves
	// on, so a child that returns no data changes nothing.
	if(extras != null)
	{
		doneSharing = extras.getBooleanExtra("finish", false);
		// Once sharing is done, go on to the feed
		if(doneSharing)
		{
			
			SharedPreferences preferences= getSharedPreferences("UserDetails",
					MODE_PRIVATE);
			boolean feed_type = preferences.getBoolean("feed_type", false);
			
			// With feed_type false or unset, the plain feed opens. CLEAR_TOP with SINGLE_TOP
			// brings back an existing FeedActivity in the task instead of stacking a new one.
			if (!feed_type) {
				Intent browserFeedIntent = new Intent(this,
						FeedActivity.class);
				browserFeedIntent
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(browserFeedIntent);
				finish();
			} else {
				// Current coordinates are used only when both are nonzero; otherwise the user is
				// sent to pick a location with the "feed" extra.
				if (LocationService.curLat != 0 && LocationService.curLng != 0) {
					Intent locationDetailsIntent = new Intent(this,
							FeedActivity.class);
					locationDetailsIntent.putExtra("feed_lat",
							LocationService.curLat);
					locationDetailsIntent.putExtra("feed_lng",
							LocationService.curLng);
					locationDetailsIntent.putExtra("current", true);
					locationDetailsIntent
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(locationDetailsIntent);
					finish();
				} else {
					Intent browserFeedIntent = new Intent(
							this,
							MyLocationActivity.class);
					browserFeedIntent.putExtra("feed", "yes");
					browserFeedIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(browserFeedIntent);
					finish();
				}

			}
		}
	}
}


/**
 * Maps the three EXIF rotation constants to 90, 180 or 270 degrees; every other value, including
 * normal orientation, gives 0.
 */
public static int exifToDegrees(int exifOrientation) {        
    if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) { return 90; } 
    else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {  return 180; } 
    else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {  return 270; }            
    return 0;    
}

@Override
protected void onDestroy() {
	super.onDestroy();
	// Sets longer update intervals than onResume and starts the chosen location service again as
	// this screen closes.
	LocationService.gpsUpdateTimeInMilliSecs = 2400000;
	LocationService.networkUpdateTimeInMilliSecs = 1200000;
	GooglePlayLocationService.updateTimeInMilliSecs = 1200000;
	int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);// Getting Google Play availability status
	if(status == ConnectionResult.SUCCESS)
	startService(new Intent(this, GooglePlayLocationService.class));
	else
		startService(new Intent(this, LocationService.class));
}

private void createSession() {
	// Runs the session task with this activity as both arguments and an empty string parameter;
	// onCreate calls this only when connected and NetworkChecker allows it.
	ShareImageCallback shareImageCallback =  new ShareImageCallback(this, this);
	shareImageCallback.execute("");
	
}

}
