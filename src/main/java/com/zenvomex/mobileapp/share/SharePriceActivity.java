/*
 * Builds and runs the "Share Price" form, where a user reports a product's price, optional MRP,
 * store, comment, photo and location, with the form's listener and task classes attached in
 * onCreate. onCreate reads the user id and a saved share location from the "UserDetails"
 * preferences. It reverse-geocodes that location to pick a default currency through
 * setShareLocation, or starts ShareLocationTask when geocoding fails or finds no city. A photo
 * comes either from a "file_path" extra or from onActivityResult and is kept in base64code, with
 * imageType telling whether it holds Base64 JPEG text ("string") or a file path ("file"). The
 * activity also observes the shared LoginNotifier, and a login with a positive user id sets
 * autoSubmit so that onResume clicks submit again.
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
import com.zenvomex.mobileapp.StoreItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

public class SharePriceActivity  extends SherlockActivity implements Observer{

	private SharedPreferences sp;
	int currentUserId;
	ImageView image;
	String imageType;
	EditText addressLine, comment, mrp, price;
	private TextView submitButton,locationLabelTV, locationTV, imageText;
	AutoCompleteTextView productName, currency_mrp, currency_price, storeName;
	/**
	 * Holds either Base64-encoded JPEG text or a file path, depending on imageType; null or ""
	 * when there is no usable image.
	 */
	String base64code;
	/**
	 * Request codes matched against requestCode in onActivityResult to tell a camera result from a
	 * gallery result.
	 */
	private final int GET_USER_IMAGE = 10;
	private final int GET_USER_IMAGE_FROM_GALLERY = 11;
	boolean hasImage;
	private LoginNotifier loginNotifier;
	private Dialog loginDialog;
	String userTypedCity;
	ProgressDialog progressDialog;
	String currentCountryCode;
	String shareCity;
	/**
	 * homeLat/homeLng come from the saved "lat"/"lng" preferences; shareLat/shareLng are the
	 * coordinates the share is tied to; curLat/curLng are the device location read from
	 * LocationService.
	 */
	private double homeLat, homeLng;
	double shareLat, shareLng;
	private double curLat, curLng;
	protected ProductSearchTask productAutoComplete;
	protected StoreSearchTask storeAutoComplete;
	private String[] countryCodes;
	private String[] countryCurrencies;
	private int defaultCurrencyPosition;
	protected String CurrentCountry;
	public Dialog congratsDialog;
	public String priceUrl;
	private boolean autoSubmit;

	public String storeUrl;
	private ActionBar actionBar;
	public Drawable[] drawables;

	String[] uniqueCurrencies;
	public ArrayList<String> sNames;
	public ArrayList<String> pNames;
	public int[] sIds;
	public int selectedStoreIsGoogle, existingProductId;
	public String productUrl, selectedStoreUrl, existingProductUrl, selectedStorePhone;
	public double selectedStoreLat, selectedStoreLng;
	public ArrayList<StoreItem> store_items_list;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_price);
		// Preferences hold the user id, the home coordinates and the last share location
		// (share_lat, share_lng, share_city) written by setShareLocation.
		sp = getSharedPreferences("UserDetails",MODE_PRIVATE);
		// 0 when no id is stored; update() replaces it after a login.
		currentUserId = sp.getInt("userId", 0);

		loginNotifier = SharedSingletons.getFollowStore();
		loginNotifier.addObserver(this);

		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);

		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("Share Price");
		actionBar.setLogo(null);

		curLat = LocationService.curLat;
		curLng = LocationService.curLng;
		homeLat = sp.getFloat("lat", 0);
		homeLng = sp.getFloat("lng", 0);
		// With no saved share location, the current device location is the default, cast to float
		// because preferences store floats.
		shareLat = sp.getFloat("share_lat", (float) curLat);
		shareLng = sp.getFloat("share_lng", (float) curLng);
		
		// If either coordinate is exactly 0, for example no saved location and LocationService
		// still at 0, both fall back to the home coordinates.
		if(shareLat ==0 || shareLng ==0){
			shareLat = homeLat;
			shareLng = homeLng;
		}
		
		shareCity = sp.getString("share_city", "");

		locationLabelTV = (TextView) findViewById(R.id.locationLabel);
		locationTV = (TextView) findViewById(R.id.locationText);
		image = (ImageView) findViewById(R.id.image);
		imageText = (TextView) findViewById(R.id.imageText);
		comment = (EditText) findViewById(R.id.comment);
		productName = (AutoCompleteTextView) findViewById(R.id.productName);
		mrp = (EditText) findViewById(R.id.mrp);
		currency_mrp = (AutoCompleteTextView) findViewById(R.id.currency1);
		price = (EditText) findViewById(R.id.price);
		currency_price = (AutoCompleteTextView) findViewById(R.id.currency2);
		storeName =    (AutoCompleteTextView) findViewById(R.id.storeName);
		addressLine = (EditText) findViewById(R.id.addressLine);
		submitButton = (TextView) findViewById(R.id.submitButton);

		countryCodes = getResources().getStringArray(R.array.countries_codes);
		countryCurrencies = getResources().getStringArray(R.array.countries_currencies);
		
		try {
			Geocoder gcd = new Geocoder(this, Locale.getDefault());
			// An empty result list makes get(0) throw, so both an empty list and a geocoder
			// failure end in the catch below and start ShareLocationTask.
			Address add = gcd.getFromLocation(shareLat,shareLng,1).get(0);

			currentCountryCode =add.getCountryCode();
			CurrentCountry = add.getCountryName();
			shareCity = add.getLocality();
			// A country found without a locality still goes to ShareLocationTask rather than
			// setShareLocation.
			if(shareCity == null) {
				new ShareLocationTask(this).execute("");
			} else {
				setShareLocation();
			}
		} catch (Exception e) {
			new ShareLocationTask(this).execute("");
		}

		// Get image if any
		if(getIntent().hasExtra("file_path")){
			try {
				// The extra is a file path, so base64code holds a path here and imageType is set
				// to "file" to match.
				base64code = getIntent().getExtras().getString("file_path");

				// decodeFile can return null, which is handled by the else branch; a thrown error
				// is handled by the catch.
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
		}else if(getIntent().hasExtra("product_id")){
			// When a product id and name are passed, the name is filled in and the key listener is
			// removed so the field can no longer be typed into.
			selectedProductId = getIntent().getIntExtra("product_id", 0);
			productNameString = getIntent().getStringExtra("product_name");
			if(selectedProductId>0&&productNameString!=null){
				productName.setText(productNameString);
				productName.setKeyListener(null);
			}
			// Show MRP only if not available
			if(!getIntent().getBooleanExtra("has_mrp", false)){
				mrp.setVisibility(View.VISIBLE);
				currency_mrp.setVisibility(View.VISIBLE);
			}
		}

		uniqueCurrencies = getResources().getStringArray(R.array.unique_currenycodes);

		// One adapter backs both currency fields, so both offer the same currency list.
		ArrayAdapter<String> currencyAdapter = new ArrayAdapter<String>(this,
				R.layout.currency_dropdown_text, uniqueCurrencies);

		currency_mrp.setAdapter(currencyAdapter);
		currency_price.setAdapter(currencyAdapter);
		image.setOnClickListener(new ImageOptionsClickListener2(SharePriceActivity.this));

		imageText.setOnClickListener(new ImageClickListener(SharePriceActivity.this));

		productName.addTextChangedListener(new ProductNameWatcher(
				SharePriceActivity.this));
		storeName.addTextChangedListener(new StoreNameWatcher(
				SharePriceActivity.this));
		productName.setOnItemClickListener(new ProductItemClickListener(
				SharePriceActivity.this));
		productName.setOnFocusChangeListener(new ProductNameFocusListener(
				SharePriceActivity.this));
		storeName.setOnItemClickListener(new StoreItemClickListener(
				SharePriceActivity.this));
		storeName.setOnFocusChangeListener(new StoreNameFocusListener(
				SharePriceActivity.this));

		submitButton.setOnClickListener(new SubmitPriceClickListener(this));
		locationTV.setOnClickListener(new SetLocationClickListener3(this));
	}

	final void setShareLocation() {
		// countryCodes and countryCurrencies are parallel arrays: if the country code is found at
		// index 5, both currency fields get countryCurrencies[5]; -1 means not found and leaves
		// them blank.
		defaultCurrencyPosition = QuickIWantActivity.indexOfIgnoreCase(countryCodes, currentCountryCode);
		if(defaultCurrencyPosition==-1){
			currency_price.setText("");
			currency_mrp.setText("");
		}else{
			currency_price.setText(countryCurrencies[defaultCurrencyPosition]);
			currency_mrp.setText(countryCurrencies[defaultCurrencyPosition]);
		}

		locationLabelTV.setVisibility(View.VISIBLE);
		locationTV.setVisibility(View.VISIBLE);
		// The location is saved to preferences only when a city is known, so a later onCreate
		// reads back a named location and never an unnamed one.
		if(shareCity == null || shareCity.equals(""))
			locationTV.setText("Set Location");
		else{
			locationTV.setText(shareCity);
			SharedPreferences.Editor editor = sp.edit();
			editor.putFloat("share_lat", (float)shareLat);
			editor.putFloat("share_lng", (float)shareLng);
			editor.putString("share_city", shareCity);
			editor.commit();
		}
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
		// The progress dialog is not cancelable by the user, so it is dismissed here when the
		// activity stops.
		if(progressDialog!=null&&progressDialog.isShowing())
			progressDialog.cancel();
	}

	public ArrayList<ProductEntry> products;
	public ArrayList stores;
	public int selectedProductId;
	public String productNameString;
	public int selectedStoreId;


	/**
	 * Offers camera or gallery; ImagePickerDialogListener receives the chosen index.
	 */
	public void ImageOptions(){
		CharSequence[] items = { "Take a picture", "Select from gallery" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select");
		builder.setItems(items, new ImagePickerDialogListener(SharePriceActivity.this));
		AlertDialog alert = builder.create();
		alert.show();
	}


	private void setImage(Bitmap bMap){
		image.setVisibility(View.VISIBLE);
		image.setImageBitmap(bMap);
		imageText.setVisibility(View.INVISIBLE);

	}
	/**
	 * Clears the image state; the failure paths in onActivityResult then overwrite base64code with
	 * "".
	 */
	private void unSetImage(){
		image.setVisibility(View.INVISIBLE);
		imageText.setVisibility(View.VISIBLE);
		base64code = null;
		imageType = "";

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A camera result carries an "imageType" extra: "string" means "imageByteCode" holds raw
		// bytes, anything else means it holds a file path.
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

					// The bytes are re-encoded as JPEG at quality 60 before Base64 encoding, so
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
					// For file images the path itself is stored, not encoded data.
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

			// A gallery result returns a content Uri, which is turned into a file path before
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
		// data is expected to be a Bundle with a "login" flag and a "user_id" int.
		Bundle loginBundle = (Bundle) data;
		if(loginBundle.getBoolean("login")){
			int user_id = loginBundle.getInt("user_id");
			// Only a positive id is accepted; submitting is deferred to onResume through
			// autoSubmit.
			if(user_id>0){
				currentUserId = loginBundle.getInt("user_id");
				autoSubmit = true;
			}
		}
	}

	final void getLoginDialog(){
		// The dialog is created once and reused on later calls; show() is skipped if the factory
		// returns null.
		if(loginDialog==null)loginDialog = DialogFactory.createLoginDialog(this);
		if(loginDialog!=null)loginDialog.show();
	}

	@Override
	protected void onDestroy() {
		// The notifier is shared, so the observer is removed here to stop it from holding and
		// calling this destroyed activity.
		if(loginNotifier!=null)loginNotifier.deleteObserver(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before performClick, so a login triggers one resubmission only.
		if(autoSubmit&&submitButton!=null){
			autoSubmit = false;
			submitButton.performClick();
		}
	}
}
