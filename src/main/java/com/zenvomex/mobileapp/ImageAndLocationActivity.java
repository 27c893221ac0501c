package com.zenvomex.mobileapp;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.zenvomex.mobileapp.share.ShareImageActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Second stage of registration: a profile picture and the home location. The home location starts
 * at the "user_lat"/"user_lng" extras and is registered once it is resolved to a city; the user can
 * set another one through the map. Continue uploads the picture, if one was chosen, and opens
 * onboarding. A chosen picture is kept in base64code, with imageType "string" (Base64 JPEG data) or
 * "file" (a path).
 */
public class ImageAndLocationActivity extends SherlockActivity {

	private final int GET_USER_IMAGE = 10;
	private final int GET_USER_IMAGE_FROM_GALLERY = 11;
	private final int GET_USER_LOCATION = 0;

	private ActionBar actionBar;
	private ImageView userImage;
	TextView locationLabel, location;
	Dialog dialog;
	boolean finish;
	String base64code = "";
	String imageType = "";
	double MyLat = 0.0, MyLng = 0.0;
	double CurrentLat = 0.0, CurrentLng = 0.0;
	String user_city, user_country, user_district, user_subLocality;
	String userTypedCity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_and_location);

		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("Profile");
		actionBar.setLogo(null);

		finish = getIntent().getBooleanExtra("finish", false);
		MyLat = getIntent().getDoubleExtra("user_lat", 0.0);
		MyLng = getIntent().getDoubleExtra("user_lng", 0.0);
		// The device position, sent along with the chosen home location.
		CurrentLat = LocationService.curLat;
		CurrentLng = LocationService.curLng;

		dialog = new Dialog(this);

		userImage = (ImageView) findViewById(R.id.userImage_imageAndLocation);
		locationLabel = (TextView) findViewById(R.id.locationLabel_imageAndLocation);
		location = (TextView) findViewById(R.id.location_imageAndLocation);
		TextView setLocation = (TextView) findViewById(R.id.setLocation_imageAndLocation);
		Button continueButton = (Button) findViewById(R.id.continueButton_imageAndLocation);

		userImage.setImageResource(R.drawable.user_dummy);
		userImage.setOnClickListener(new ImageSourceClickListener(this));
		setLocation.setOnClickListener(new SetLocationClickListener(this));
		continueButton.setOnClickListener(new ContinueClickListener(this));

		new ReverseGeocodeTask(this, (byte) 0).execute(new String[]{"" + MyLat, "" + MyLng});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				this.finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	/**
	 * 10 is ImageCaptureActivity (JPEG bytes or a file path), 11 the gallery (a content URI), 0 the
	 * map with the new home location, which is then resolved and registered like the first one.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null || resultCode != RESULT_OK)
			return;
		if (requestCode == GET_USER_IMAGE) {
			base64code = "";
			imageType = "";
			try {
				if (data.getStringExtra("imageType").equalsIgnoreCase("string")) {
					byte[] bytes = data.getByteArrayExtra("imageByteCode");
					Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
					userImage.setImageBitmap(bm);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bm.compress(Bitmap.CompressFormat.JPEG, 60, baos);
					base64code = Base64.encode(baos.toByteArray());
					imageType = "string";
				} else {
					setImageFile(data.getStringExtra("imageByteCode"));
				}
			} catch (Exception e) {
				Toast.makeText(this, "Unable to get the image", Toast.LENGTH_LONG).show();
				base64code = "";
				imageType = "";
			}
		} else if (requestCode == GET_USER_IMAGE_FROM_GALLERY) {
			setImageFile(ShareImageActivity.getFilePathFromUri(data.getData(), this));
		} else if (requestCode == GET_USER_LOCATION) {
			MyLat = data.getDoubleExtra("lat", 0);
			MyLng = data.getDoubleExtra("lng", 0);
			new ReverseGeocodeTask(this, (byte) 0).execute(new String[]{"" + MyLat, "" + MyLng});
		}
	}

	/**
	 * Shows the picture at path; for upload base64code then holds the path itself.
	 */
	private void setImageFile(String path) {
		Bitmap bm = null;
		try {
			bm = ShareImageActivity.decodeFile(new File(path).getAbsolutePath());
		} catch (Exception e) {
		}
		if (bm != null) {
			userImage.setImageBitmap(bm);
			base64code = path;
			imageType = "file";
		} else {
			Toast.makeText(this, "Unable to get the image", Toast.LENGTH_LONG).show();
			base64code = "";
			imageType = "";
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
	}
}
