/*
 * Screen for sharing a store. It reads the user id and a saved share location from the UserDetails
 * preferences, then resolves city and country with the platform Geocoder, falling back to
 * ReverseGeocodeTask. The current image is held as base64code plus imageType, filled from the
 * launching intent, the camera activity or the gallery. Login arrives through the Observer hook on
 * the shared LoginNotifier: a successful login arms autoSubmit, and the next onResume clicks
 * submit once for the user.
 */
package com.zenvomex.mobileapp.share;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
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
import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.SharedSingletons;
import com.zenvomex.mobileapp.StoreItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

public class ShareStoreActivity extends SherlockActivity implements
		Observer {
	private ActionBar actionBar;
	/**
	 * Copied from LocationService once in onCreate; used only as the default when no share
	 * location was saved.
	 */
	double curLat, curLng;
	/**
	 * Saved home coordinates, the fallback when a share coordinate is 0.
	 */
	private double homeLat, homeLng;
	private TextView locationLabelTV, locationTV;
	EditText address , comment , tags;
	AutoCompleteTextView store_name;
	protected StoreSearchTask2 task;
	ImageView image;
	int currentUserId;
	public Drawable[] drawables;
	protected boolean fromAutoCompletes;
	protected String CurrentCountry;
	private final int GET_USER_IMAGE = 10;
	private SharedPreferences sp;
	private final int GET_USER_IMAGE_FROM_GALLERY = 11;
	/**
	 * Set only when the launching intent's file decodes; the camera and gallery paths in
	 * onActivityResult leave it unchanged.
	 */
	boolean hasImage;
	protected double selectedStoreLat;
	protected double selectedStoreLng;
	protected String selectedStoreCity;
	public int existingTraderId;
	public ArrayList storeDropDowns;
	public ArrayList<StoreItem> store_items_list;
	protected String googleUrl;
	public String storeUrl;
	protected String googlePhone;
	private LoginNotifier sessionObservable;
	protected String selectedStoreCountry;
	protected String selectedStoreCountryCode;
	public Dialog congratsDialog;
	/**
	 * Armed by update after a login and consumed by the next onResume.
	 */
	private boolean autoSubmit;
	private Dialog loginDialog;
	private TextView submitButton;		
	String userTypedCity;
	private TextView imageText;
	/**
	 * Holds either Base64 JPEG text (imageType "string") or a file path (imageType "file"); null
	 * or empty when there is no image.
	 */
	String base64code;
	ProgressDialog progressDialog;
	String imageType;
	public String countryCode;
	public String existingTraderUrl;
	String shareCity;
	double shareLat,shareLng;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_store);
		
		sp = getSharedPreferences("UserDetails", MODE_PRIVATE);

		// 0 when no user id is stored.
		currentUserId = sp.getInt("userId", 0);
		
		sessionObservable = SharedSingletons.getFollowStore();
		// Removed again in onDestroy, so the shared notifier stops calling this activity once it
		// is gone.
		sessionObservable.addObserver(this);
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("Share Store");
		actionBar.setLogo(null);

		//set location
		curLat = LocationService.curLat;
		curLng = LocationService.curLng;
		
		homeLat = sp.getFloat("lat", 0);
		homeLng = sp.getFloat("lng", 0);
		
		// Coordinates go through float in preferences, so they carry float precision only.
		shareLat = sp.getFloat("share_lat", (float) curLat);
		shareLng = sp.getFloat("share_lng", (float) curLng);
		
		// A zero in either coordinate counts as unset and both are replaced by home. For example,
		// a saved (12.9, 0) becomes the home pair. If home was never saved, both stay 0.
		if(shareLat==0 || shareLng==0){
			shareLat = homeLat;
			shareLng = homeLng;
		}
		shareCity = sp.getString("share_city", "");
		
		
		locationLabelTV = (TextView) findViewById(R.id.locationLabel);
		locationTV = (TextView) findViewById(R.id.locationText);
		// Any exception, including get(0) on an empty result, hands the lookup to
		// ReverseGeocodeTask, as does a missing locality.
		try {
			Geocoder gcd = new Geocoder(this, Locale.getDefault());
			Address address3 = gcd.getFromLocation(shareLat,
					shareLng, 1).get(0);

			CurrentCountry = address3.getCountryName();
			shareCity = address3.getLocality();

			if(shareCity==null){
				new ReverseGeocodeTask(ShareStoreActivity.this).execute("");
			}else{
				setShareLocation();
			}
		} catch (Exception e) {
			new ReverseGeocodeTask(ShareStoreActivity.this).execute("");
		}

		
		//image
		image = (ImageView) findViewById(R.id.image);
		imageText = (TextView) findViewById(R.id.imageText);
		comment = (EditText) findViewById(R.id.comment);
		store_name = (AutoCompleteTextView) findViewById(R.id.storeName);
		address = (EditText) findViewById(R.id.address);
		tags = (EditText) findViewById(R.id.tags);
		submitButton = (TextView) findViewById(R.id.submitButton);
		
		// The extra carries a file path, so it is stored in base64code with imageType "file".
		if (getIntent().hasExtra("file_path")) {
			try {
				base64code = getIntent().getExtras().getString("file_path");
				Bitmap bm = ShareImageActivity.decodeFile(new File(base64code).getAbsolutePath());
				// decodeFile returning null is handled like an exception: toast and reset the
				// image state.
				if (bm != null) {
					imageType = "file";
					setImage(bm);
					hasImage = true;
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				} else {
					Toast.makeText(this, "Unable to get the image",
							Toast.LENGTH_SHORT).show();
					unSetImage();
				}

			} catch (Exception e) {
				Toast.makeText(this, "Unable to get the image",
						Toast.LENGTH_SHORT).show();
				unSetImage();
			}
		}
		
		
		//click listeners
		image.setOnClickListener(new ImageOptionsClickListener(this));
		imageText.setOnClickListener(new ImageViewClickListener2(this));
		store_name.addTextChangedListener(new AddressTextWatcher(this));
		address.addTextChangedListener(new ClearFlagTextWatcher(this));
		store_name.setOnFocusChangeListener(new ShareStoreFocusListener(this));
		store_name.setOnItemClickListener(new StoreSuggestionClickListener(this));
		submitButton.setOnClickListener(new ShareSubmitClickListener(this));
		locationTV.setOnClickListener(new SetLocationClickListener2(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

		// The action-bar up arrow closes the screen; other items go to the superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			handled = true;
			break;
		}

		if (!handled) {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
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
		// A non-cancelable progress dialog is dismissed here so it does not survive the screen
		// stopping.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.cancel();
			}
		}
	}
	
	//image
	
	public void ImageOptions() {
		// The dialog listener receives the tapped position: 0 for the picture entry and 1 for the
		// gallery entry.
		CharSequence[] items = { "Take a picture", "Select from gallery" };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select");

		builder.setItems(items, new PhotoSourceDialogListener(
				this));
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * The image view and the imageText placeholder are shown alternately. unSetImage also clears
	 * the stored image to null and an empty type.
	 */
	private void setImage(Bitmap bitmap) {
		image.setVisibility(View.VISIBLE);
		image.setImageBitmap(bitmap);
		imageText.setVisibility(View.INVISIBLE);
	}

	private void unSetImage() {
		image.setVisibility(View.INVISIBLE);
		imageText.setVisibility(View.VISIBLE);
		base64code = null;
		imageType = "";
	}
	
	/**
	 * Request codes 10 and 11 match the GET_USER_IMAGE constants. Any other code, or a result
	 * other than RESULT_OK, is ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == GET_USER_IMAGE && resultCode == RESULT_OK) {
			base64code = "";

			// "string" means the camera activity returned JPEG bytes in imageByteCode. They are
			// recompressed at quality 60 and Base64-encoded. Any other type means imageByteCode
			// carries a file path, which is kept as is.
			if (data.getStringExtra("imageType").equalsIgnoreCase("string")) {

				try {
					byte[] byteArray = data
							.getByteArrayExtra("imageByteCode");
					Bitmap bm = BitmapFactory.decodeByteArray(byteArray, 0,
							byteArray.length);
					setImage(bm);

					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					bm.compress(Bitmap.CompressFormat.JPEG, 60, stream);
					byte[] byteArray1 = stream.toByteArray();

					base64code = Base64.encode(byteArray1);
					imageType = "string";
				} catch (Exception e1) {
					Toast.makeText(this, "Unable to get the image",
							Toast.LENGTH_LONG).show();
					unSetImage();
					base64code = "";
					imageType = "";
				}
			} else {
				String filePath = data.getStringExtra("imageByteCode");
				try {
					Bitmap bm = ShareImageActivity.decodeFile(new File(filePath).getAbsolutePath());
					setImage(bm);

					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					base64code = filePath;
					imageType = "file";

				} catch (Exception e1) {
					Toast.makeText(this, "Unable to get the image",
							Toast.LENGTH_LONG).show();
					unSetImage();
					base64code = "";
					imageType = "";
				}

			}

		}
		
		/* selects the image from photo gallery */

		else if (requestCode == GET_USER_IMAGE_FROM_GALLERY
				&& resultCode == RESULT_OK) {
			// The gallery Uri is turned into a file path. Any exception while decoding it shows a
			// toast and resets the image state.
			Uri mImageCaptureUri = data.getData();

			String filePath = ShareImageActivity.getFilePathFromUri(
					mImageCaptureUri, this);
			try {
				
				Bitmap bm = ShareImageActivity.decodeFile(new File(filePath).getAbsolutePath());
				setImage(bm);

				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bm.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				base64code = filePath;
				imageType = "file";
			} catch (Exception e1) {
				e1.printStackTrace();
				Toast.makeText(this, "Unable to get the image",
						Toast.LENGTH_LONG).show();

				unSetImage();
				base64code = "";
				imageType = "";
			}
		}
	}
	
	/**
	 * Coordinates are always put into the editor, but commit runs only in the non-empty-city
	 * branch. Otherwise the label reads "Set Location".
	 */
	final void setShareLocation() {
		
		SharedPreferences.Editor editor = sp.edit();
		editor.putFloat("share_lat", (float) shareLat);
		editor.putFloat("share_lng", (float) shareLng);

		locationLabelTV.setVisibility(View.VISIBLE);
		locationTV.setVisibility(View.VISIBLE);
		if(shareCity!=null && !shareCity.equals("")){
			locationTV.setText(shareCity);
			editor.putString("share_city", shareCity);
			editor.commit();
		}else{
			locationTV.setText("Set Location");
		}
	}
	
	/**
	 * data must be a Bundle. Only a true login flag with a positive user_id changes state; it
	 * records the id and arms autoSubmit.
	 */
	@Override
	public void update(Observable observable, Object data) {
		Bundle extras = (Bundle) data;
		boolean b = extras.getBoolean("login");
		int uid = extras.getInt("user_id");
		if (b) {
			if (uid > 0) {
				currentUserId = uid;
				autoSubmit = true;
			}
		}
	}
	
	/**
	 * The dialog is created once and reused. If the factory returns null, nothing shows and the
	 * next call tries again.
	 */
	final void getLoginDialog() {
		if(loginDialog==null)
			loginDialog = DialogFactory.createLoginDialog(this);
		if (loginDialog != null){
			loginDialog.show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// The flag is cleared before the click, so the resubmit happens once even if the click
		// leads to another resume.
		if (autoSubmit) {
			autoSubmit = false;
			if(submitButton!=null)
				submitButton.performClick();
		}
	}

	@Override
	protected void onDestroy() {
		if (sessionObservable != null) {
			sessionObservable.deleteObserver(this);
		}
		super.onDestroy();
	}
}
