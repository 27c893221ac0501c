/*
 * Builds and runs the "Share Product" form, where a user submits a product name, MRP with
 * currency, comment and an optional photo. onCreate reads the user id from preferences and
 * reverse-geocodes the current device location to choose a default currency, starting
 * CountryCodeTask when geocoding fails. A photo comes from a "file_path" extra or from
 * onActivityResult and is stored in base64code, with imageType "string" for Base64 JPEG text and
 * "file" for a path. The activity observes the shared LoginNotifier; a login with a positive user
 * id sets autoSubmit, and onResume then clicks submit once.
 */
package com.zenvomex.mobileapp.share;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.zenvomex.mobileapp.Base64;
import com.zenvomex.mobileapp.DialogFactory;
import com.zenvomex.mobileapp.LocationService;
import com.zenvomex.mobileapp.LoginNotifier;
import com.zenvomex.mobileapp.QuickIWantActivity;
import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.SharedSingletons;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

public class ShareProductActivity  extends SherlockActivity implements Observer{

	int currentUserId;
	ImageView image;
	String imageType;
	EditText comment, mrp;
	private TextView submitButton, imageText;
	AutoCompleteTextView currency;
	EditText productName;
	/**
	 * Either Base64 JPEG text or a file path, as told by imageType; null or "" when no image is
	 * set.
	 */
	String base64code;
	/**
	 * Matched against requestCode in onActivityResult to tell camera results from gallery results.
	 */
	private final int GET_USER_IMAGE = 10;
	private final int GET_USER_IMAGE_FROM_GALLERY = 11;
	boolean hasImage;
	private LoginNotifier loginNotifier;
	private Dialog loginDialog;
	ProgressDialog progressDialog;
	String currentCountryCode;
	double curLat, curLng;
	private String[] countryCodes;
	private String[] countryCurrencies;
	private int defaultCurrencyPosition;
	public Dialog congratsDialog;
	private boolean autoSubmit;

	public String productUrl;
	private ActionBar actionBar;

	String[] uniqueCurrencies;
	public int  existingProductId;
	public String existingProductUrl;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_product);
		// 0 when no id is stored; update() replaces it after a login.
		currentUserId = getSharedPreferences("UserDetails",MODE_PRIVATE).getInt("userId", 0);

		loginNotifier = SharedSingletons.getFollowStore();
		loginNotifier.addObserver(this);

		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);

		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("Share Product");
		actionBar.setLogo(null);

		curLat = LocationService.curLat;
		curLng = LocationService.curLng;


		try {
			Geocoder gcd = new Geocoder(this, Locale.getDefault());
			// Uses the current device location, not a saved location.
			List<Address> addresses = gcd.getFromLocation(curLat, curLng, 1);
			// An empty list makes get(0) throw, so an empty result and a geocoder error both reach
			// the catch and start CountryCodeTask.
			currentCountryCode =addresses.get(0).getCountryCode();
		} catch (Exception e) {
			new CountryCodeTask(this).execute("");
		}

		image = (ImageView) findViewById(R.id.image);
		imageText = (TextView) findViewById(R.id.imageText);
		comment = (EditText) findViewById(R.id.comment);
		productName = (EditText) findViewById(R.id.productName);
		mrp = (EditText) findViewById(R.id.mrp);
		currency = (AutoCompleteTextView) findViewById(R.id.currency);
		submitButton = (TextView) findViewById(R.id.submitButton);
		// Get image if any

		if(getIntent().hasExtra("file_path")){
			try {
				// The extra is a path, so base64code holds a path and imageType is set to "file".
				base64code = getIntent().getExtras().getString("file_path");

				// A null bitmap goes to the else branch; an exception goes to the catch; both
				// reset the image views.
				Bitmap bMap = ShareImageActivity.decodeFile(new File(base64code).getAbsolutePath());
				if(bMap!=null){
					imageType = "file";
					setImage(bMap);
					hasImage = true;
					ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
					bMap.compress(Bitmap.CompressFormat.JPEG, 100, byteStream);
				}else {
					Toast.makeText(this, "Unable to get the image", Toast.LENGTH_SHORT).show();
					unSetImage();
				}
			} catch (Exception e) {
				Toast.makeText(this, "Unable to get the image", Toast.LENGTH_SHORT).show();
				unSetImage();
			}
		}

		countryCodes = getResources().getStringArray(R.array.countries_codes);
		countryCurrencies = getResources().getStringArray(R.array.countries_currencies);
		uniqueCurrencies = getResources().getStringArray(R.array.unique_currenycodes);

		ArrayAdapter<String> currencyAdapter = new ArrayAdapter<String>(this,
				R.layout.currency_dropdown_text, uniqueCurrencies);

		currency.setAdapter(currencyAdapter);
		// If the geocoder failed above, currentCountryCode is still unset here while
		// CountryCodeTask runs in the background; that task fills the currency in.
		defaultCurrencyPosition = QuickIWantActivity.indexOfIgnoreCase(countryCodes, currentCountryCode);
		// countryCodes and countryCurrencies are parallel arrays: a code found at index 3 selects
		// countryCurrencies[3]; -1 means not found and leaves the field blank.
		if(defaultCurrencyPosition==-1){
			currency.setText("");
		}else{
			currency.setText(countryCurrencies[defaultCurrencyPosition]);
		}
		// The image and the placeholder text each get their own click listener.
		image.setOnClickListener(new ProductImageClickListener(ShareProductActivity.this));
		imageText.setOnClickListener(new ProductImageForwardListener(ShareProductActivity.this));
		submitButton.setOnClickListener(new ProductSubmitListener(ShareProductActivity.this));
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home: {
			finish();
			return true;
		}
		default:
			return super.onOptionsItemSelected(item);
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
		// The progress dialog cannot be cancelled by the user, so it is dismissed when the
		// activity stops.
		if(progressDialog!=null&&progressDialog.isShowing())
			progressDialog.cancel();
	}


	/**
	 * Offers camera or gallery; ImageSourceDialogListener receives the chosen index.
	 */
	public void ImageOptions(){
		CharSequence[] items = { "Take a picture", "Select from gallery" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select");
		builder.setItems(items, new ImageSourceDialogListener(ShareProductActivity.this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void setImage(Bitmap bMap){


		image.setVisibility(View.VISIBLE);
		image.setImageBitmap(bMap);
		imageText.setVisibility(View.INVISIBLE);

	}
	/**
	 * Resets the views and image state; the failure paths in onActivityResult then set base64code
	 * to "".
	 */
	private void unSetImage(){
		image.setVisibility(View.INVISIBLE);
		imageText.setVisibility(View.VISIBLE);
		base64code = null;
		imageType = "";

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A camera result's "imageType" extra decides whether "imageByteCode" holds raw bytes
		// ("string") or a file path (anything else).
		if (requestCode == GET_USER_IMAGE && resultCode == RESULT_OK) {
			base64code="";
			if (data.getStringExtra("imageType").equalsIgnoreCase("string")) {

				// Get image from byte array
				try {

					byte[] bytes;
					bytes = data.getByteArrayExtra("imageByteCode");
					Bitmap bMap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
					setImage(bMap);

					// Get the Bytes
					ByteArrayOutputStream baos = new ByteArrayOutputStream();

					// The bytes are re-compressed at JPEG quality 60 before Base64 encoding, so
					// the stored string is usually smaller than one made from the full-quality
					// image.
					bMap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
					bytes = baos.toByteArray();
					base64code = Base64.encode(bytes);

					imageType =  "string";


				} catch (Exception e) {
					Toast.makeText(this, "Unable to get the image", Toast.LENGTH_LONG).show();
					unSetImage();
					base64code = "";
					imageType = "";

				} 

			}else {
				String path = data.getStringExtra("imageByteCode");

				// Get image from path
				try {
					Bitmap bMap = ShareImageActivity.decodeFile(new File(path).getAbsolutePath());
					setImage(bMap);
					// Get the Bytes
					ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
					bMap.compress(Bitmap.CompressFormat.JPEG, 100, byteStream);
					// For file images the path itself is kept, not encoded data.
					base64code = path;

					imageType = "file";

				} catch (Exception e) {
					Toast.makeText(this, "Unable to get the image", Toast.LENGTH_LONG).show();
					unSetImage();
					base64code = "";
					imageType = "";

				} 

			}

		}else if (requestCode == GET_USER_IMAGE_FROM_GALLERY && resultCode == RESULT_OK) {

			// The gallery returns a content Uri, which is converted to a file path before
			// decoding.
			String path =ShareImageActivity.getFilePathFromUri(data.getData(),this);


			// Get image from path
			try {
				Bitmap bMap = ShareImageActivity.decodeFile(new File(path).getAbsolutePath());
				setImage(bMap);

				// Get the Bytes
				ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
				bMap.compress(Bitmap.CompressFormat.JPEG, 100, byteStream);
				base64code = path;

				imageType = "file";

			} catch (Exception e) {
				Toast.makeText(this, "Unable to get the image", Toast.LENGTH_LONG).show();
				unSetImage();
				base64code = "";
				imageType = "";
			} 
		}

	}


	@Override
	public void update(Observable observable, Object data) {
		// data is expected to be a Bundle carrying a "login" flag and a "user_id" int.
		Bundle loginBundle = (Bundle) data;
		if(loginBundle.getBoolean("login")){
			int user_id = loginBundle.getInt("user_id");
			// Only positive ids are accepted; the submit itself waits for onResume.
			if(user_id>0){
				currentUserId = loginBundle.getInt("user_id");
				autoSubmit = true;
			}
		}
	}

	final void getLoginDialog(){
		// The login dialog is built once and reused; show() is skipped if the factory returns
		// null.
		if(loginDialog==null)loginDialog = DialogFactory.createLoginDialog(this);
		if(loginDialog!=null)loginDialog.show();
	}

	@Override
	protected void onDestroy() {
		// The shared notifier would otherwise keep this destroyed activity registered and notify
		// it.
		if(loginNotifier!=null)loginNotifier.deleteObserver(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// autoSubmit is cleared before performClick, so one login leads to one resubmission.
		if(autoSubmit&&submitButton!=null){
			autoSubmit = false;
			submitButton.performClick();
		}
	}
}
