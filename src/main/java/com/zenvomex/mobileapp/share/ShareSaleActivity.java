/*
 * Activity screen where a user shares a sale post: onCreate reads the stored user and location
 * preferences, reverse-geocodes the share location, binds the form views and then either loads an
 * existing sale by id through a background task or pre-fills an image and comment from the
 * launching intent. Picture results arrive in onActivityResult and are held as either a Base64
 * JPEG string or a file path in base64code, tagged by imageType. Date picker callbacks fill the
 * from/to timestamps that submitSale checks before it picks the full submit task, the
 * incomplete-sale task, the incomplete-post dialog or the login dialog. The activity also observes
 * a shared login notifier, and a login seen in update makes onResume press the submit button
 * again.
 */
package com.zenvomex.mobileapp.share;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.zenvomex.mobileapp.ActivityActionNotifier;
import com.zenvomex.mobileapp.Base64;
import com.zenvomex.mobileapp.DialogFactory;
import com.zenvomex.mobileapp.ImageLoader;
import com.zenvomex.mobileapp.LocationService;
import com.zenvomex.mobileapp.LoginNotifier;
import com.zenvomex.mobileapp.R;
import com.zenvomex.mobileapp.SharedSingletons;
import com.zenvomex.mobileapp.StoreInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

/**
 * Registered as the date picker's callback so onDateSet fills whichever date field is active, and
 * as an Observer of the shared login notifier so a login finished elsewhere can resume a pending
 * submit.
 */
public class ShareSaleActivity extends SherlockFragmentActivity implements DatePickerDialog.OnDateSetListener, Observer {

	private ActionBar actionBar;
	private static final int FROM_EDITTEXT = 1;
	private static final int TO_EDITTEXT = 2;
	private static final int IMAGE_MAX_SIZE = 500;
	/**
	 * 1000 * 60 * 60 * 24 = 86,400,000 ms. onDateSet uses it as slack so that today's midnight,
	 * which is always less than a day old, still counts as a valid to date.
	 */
	private static final long ONE_DAY = 1000 * 60 * 60 * 24;
	/**
	 * Request codes that onActivityResult matches to tell a camera result from a gallery result.
	 */
	private final int GET_USER_IMAGE = 10;
	private final int GET_USER_IMAGE_FROM_GALLERY = 11;
	/**
	 * Holds FROM_EDITTEXT or TO_EDITTEXT so onDateSet knows which field the picker result belongs
	 * to.
	 */
	int activeDateET;
	/**
	 * Zero means no date was chosen. submitSale compares the two dates only when toTimeStamp is
	 * non-zero.
	 */
	private long fromTimeStamp;
	private long toTimeStamp;
	EditText comment, tags, minDisc, maxDisc;
	EditText fromDate, toDate;
	AutoCompleteTextView location;
	int image_id;
	protected boolean hasImage;
	public int created_by;
	public boolean editRights;
	/**
	 * Holds a Base64 JPEG string when imageType is "string", or a file path when imageType is
	 * "file". It is null or empty when no image is set.
	 */
	String base64code;
	boolean all;
	String image_url;
	ImageView image;
	String shareCity;
	double shareLat;
	double shareLng;
	/**
	 * Takes the values "", "file", "url" or "string", which tell how base64code and image_url
	 * should be read.
	 */
	String imageType = "";
	private SharedPreferences sp;
	SharedPreferences incompletePostPref;
	Dialog incompletePostDialog;
	private boolean dontShow;
	int currentUserId;
	public String location_id = "0";
	public String location_type = "0";
	ArrayList<StoreInfo> locations = new ArrayList<StoreInfo>();
	ArrayList sNames;
	protected int[] sIds = new int[100];
	protected int[] sTypes = new int[100];
	protected String CurrentCountry;
	ProgressBar progressBar;
	ScrollView scrollView;
	ActivityActionNotifier oc;
	ImageLoader newImageLoader;
	public Bitmap saleImageBitmap;
	public String saleUrl;
	public Dialog congratsDialog;
	public static final String SALE_CONGRATS_MSG = "You have succesfully shared the post and earned 30 credits";
	ProgressDialog progressDialog;
	/**
	 * A non-zero value means an existing sale passed in the intent is being completed. This
	 * changes which submit path submitSale takes and suppresses the incomplete-post prompt.
	 */
	int sale_id;
	public Dialog incompletePostLimitDialog;
	public Drawable drawables[];
	private TextView submitButton, locationTV, locationLabelTV, imageText;
	private double homeLat;
	private double homeLng;
	public double curLat;
	public double curLng;
	private LoginNotifier lOb;
	/**
	 * Set by update after a login and consumed once in onResume.
	 */
	private boolean autoSubmit;
	private Dialog loginDialog;
	String userTypedCity;
	protected LocationLoadTask task;
	private String fromDateString;
	private String toDateString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_sale);
		// "UserDetails" supplies userId (0 means nobody is logged in), the home coordinates and
		// the last share location and city.
		sp = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);

		currentUserId = sp.getInt("userId", 0);

		lOb = SharedSingletons.getFollowStore();
		lOb.addObserver(this);

		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("Share Sale");
		actionBar.setLogo(null);

		newImageLoader = new ImageLoader(getApplicationContext());
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		
		curLat = LocationService.curLat;
		curLng = LocationService.curLng;
		homeLat = sp.getFloat("lat", 0);
		homeLng = sp.getFloat("lng", 0);
		// The stored share coordinates default to the current fix from LocationService; they are
		// stored as floats, so precision is reduced.
		shareLat = sp.getFloat("share_lat", (float) curLat);
		shareLng = sp.getFloat("share_lng", (float) curLng);
		// fall back to the home location when no share location is known
		if (shareLat == 0 || shareLng == 0) {
			shareLat = homeLat;
			shareLng = homeLng;
		}
		shareCity = sp.getString("share_city", "");

		locationLabelTV = (TextView) findViewById(R.id.locationLabel);
		locationTV = (TextView) findViewById(R.id.locationText);
		// Uses the top reverse-geocode result. If there is no sub-admin area, or the lookup throws
		// (for example get(0) on an empty list), the city is resolved by ShareCityLookupTask
		// instead; otherwise the city is shown right away.
		try {
			
			Geocoder geo = new Geocoder(ShareSaleActivity.this,
					Locale.getDefault());
			List<Address> addressList = geo.getFromLocation(shareLat, shareLng,
					1);
			Address address = addressList.get(0);
			CurrentCountry = address.getCountryName();
			shareCity = address.getSubAdminArea();

			if (shareCity == null) {
				ShareCityLookupTask shareCityLookupTask = new ShareCityLookupTask(
						this);
				shareCityLookupTask.execute(new String[] { "" });
			} else {
				setShareLocation();
			}
		} catch (Exception e) {
			ShareCityLookupTask shareCityLookupTask = new ShareCityLookupTask(
					this);
			shareCityLookupTask.execute(new String[] { "" });
		}

		if (this != null) {
			incompletePostDialog = new Dialog(this);
			incompletePostDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			incompletePostDialog
					.setContentView(R.layout.share_incompletepost_msg_dialog);
		} else {
			incompletePostDialog = null;
		}
		// "IncompletePost" holds the dont_show_dialog flag that submitSale reads before it prompts
		// about an incomplete post.
		incompletePostPref = getSharedPreferences("IncompletePost", Context.MODE_PRIVATE);
		oc = SharedSingletons.getSessionStore();
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		image = (ImageView) findViewById(R.id.image);
		comment = (EditText) findViewById(R.id.comment);
		tags = (EditText) findViewById(R.id.tags);
		imageText = (TextView) findViewById(R.id.imageText);
		location = (AutoCompleteTextView) findViewById(R.id.location);
		minDisc = (EditText) findViewById(R.id.minDisc);
		maxDisc = (EditText) findViewById(R.id.maxDisc);
		fromDate = (EditText) findViewById(R.id.date1);
		toDate = (EditText) findViewById(R.id.date2);
		submitButton = (TextView) findViewById(R.id.submitButton);

		Intent dataIntent = getIntent();
		all = dataIntent.getBooleanExtra("all", false);

		// A positive sale_id takes precedence: the load task fills the form, and the file_path,
		// image_url and comment extras are ignored.
		if (dataIntent.hasExtra("sale_id")
				&& dataIntent.getIntExtra("sale_id", 0) > 0) {
			sale_id = dataIntent.getIntExtra("sale_id", 0);
			IncompleteSaleLoadTask incompleteSaleLoadTask = new IncompleteSaleLoadTask(this, (byte) 0);
			incompleteSaleLoadTask
					.execute(new String[] { sale_id + "" });
		}

		else {
			if (dataIntent.hasExtra("file_path")) {

				try {
					// Here base64code stores the file path, not encoded data, which matches
					// imageType "file". A null decode or an exception clears the image state
					// through unSetImage.
					base64code = dataIntent.getExtras().getString("file_path");
					Bitmap result = ShareImageActivity.decodeFile(new File(
							dataIntent.getExtras().getString("file_path"))
							.getAbsolutePath());

					if (result != null) {
						imageType = "file";
						setImage(result);
						hasImage = true;
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						result.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					} else {
						Toast.makeText(this, "Unable to get the image", Toast.LENGTH_SHORT)
								.show();
						unSetImage();
					}

				} catch (Exception e) {
					Toast.makeText(this, "Unable to get the image", Toast.LENGTH_SHORT).show();
					unSetImage();

				}
				// In each non-sale branch the spinner is swapped for the form immediately, since
				// there is nothing to wait for.
				progressBar.setVisibility(ProgressBar.GONE);
				scrollView.setVisibility(ScrollView.VISIBLE);

			} else if (dataIntent.hasExtra("image_url")) {
				imageType = "url";
				image_url = dataIntent.getExtras().getString("image_url");
				image_id = dataIntent.getExtras().getInt("image_id");
				progressBar.setVisibility(ProgressBar.GONE);
				scrollView.setVisibility(ScrollView.VISIBLE);
				hasImage = true;
				// ImageLoader fills the view asynchronously. Only image_url and image_id record
				// the picture; base64code is left untouched.
				newImageLoader.displayImage(image_url, image);
				setImage();
			} else {
				progressBar.setVisibility(ProgressBar.GONE);
				scrollView.setVisibility(ScrollView.VISIBLE);
			}

			if (dataIntent.hasExtra("comment")) {
				comment.setText(dataIntent.getExtras().getString("comment"));
				// Puts the cursor after the pre-filled comment text.
				comment.setSelection(dataIntent.getExtras().getString("comment")
						.length());
			}
		}

		// Each listener gets this activity so it can call back into methods such as ImageOptions
		// and submitSale.
		image.setOnClickListener(new ImageAreaClickListener(this));
		imageText.setOnClickListener(new ImageViewClickListener(this));
		fromDate.setOnClickListener(new StartDateClickListener(this));
		toDate.setOnClickListener(new EndDateClickListener(this));
		submitButton.setOnClickListener(new SubmitClickListener(this));

		location.addTextChangedListener(new LocationTextWatcher(this));
		location.setOnItemClickListener(new LocationItemClickListener(this));
		locationTV.setOnClickListener(new SetLocationClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	public void onDateSet(DatePicker view, int selectedYear,
			int selectedMonth, int selectedDay) {
		// The picker month is zero-based. For example, selectedMonth 2 and day 5 give "05-03-"
		// followed by the year, and the stored timestamp is local midnight of that day.
		int actualMonth = selectedMonth + 1;
		String myMonth = String.valueOf(actualMonth);
		String myDate = String.valueOf(selectedDay);
		String formattedMyDate = "";
		if (actualMonth < 10)
			myMonth = "0" + actualMonth;
		if (selectedDay < 10)
			myDate = "0" + selectedDay;

		formattedMyDate = myDate + "-" + myMonth + "-" + selectedYear;
		GregorianCalendar mDate = new GregorianCalendar(selectedYear,
				selectedMonth, selectedDay);
		long timestamp = mDate.getTimeInMillis();
		long currentTimeStamp = System.currentTimeMillis();
		if (activeDateET == TO_EDITTEXT) {
			// The chosen day is rejected only if its midnight is more than 24 hours in the past,
			// so today passes and yesterday does not. A rejection resets toTimeStamp to 0 but
			// leaves the field's old text. The from date has no such check.
			if (timestamp < currentTimeStamp - ONE_DAY) {
				toTimeStamp = 0;
				Toast.makeText(ShareSaleActivity.this,
						"To date cannot be past current day", Toast.LENGTH_LONG)
						.show();
			} else {
				toTimeStamp = timestamp;
				toDateString = formattedMyDate;
				toDate.setText(toDateString);
			}
		} else if (activeDateET == FROM_EDITTEXT) {
			fromTimeStamp = timestamp;
			fromDateString = formattedMyDate;
			fromDate.setText(fromDateString);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Start the usage of this activity
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		// End the usage of the activity
		EasyTracker.getInstance().activityStop(this);

		// Cancels a visible progress dialog so it does not stay up after the screen leaves the
		// foreground.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters from the shared notifier so the singleton stops referencing this activity
		// after it is destroyed.
		if (lOb != null) {
			lOb.deleteObserver(this);
		}
		super.onDestroy();
	}

	protected void submitSale() {
		// The date order is only enforced once a to date is set. A from date alone never blocks
		// submission.
		if (fromTimeStamp > toTimeStamp && toTimeStamp != 0) {
			Toast.makeText(this, "From date cannot be after To date",
					Toast.LENGTH_SHORT).show();
		} else {
			String minDiscString = minDisc.getText().toString();
			String maxDiscString = maxDisc.getText().toString();
			// Empty discount fields count as 0 before parsing.
			if (minDiscString.equals("")) {
				minDiscString = "0";
			}
			if (maxDiscString.equals("")) {
				maxDiscString = "0";
			}
			int minDiscInt = Integer.parseInt(minDiscString);
			int maxDiscInt = Integer.parseInt(maxDiscString);
			String tempDiscString;
			// Only the text fields are swapped, so the form itself ends up ordered. For example,
			// min 40 and max 10 become min 10 and max 40; the parsed ints are not used afterwards.
			if (minDiscInt > maxDiscInt) {
				tempDiscString = minDiscString;
				minDisc.setText(maxDiscString);
				maxDisc.setText(tempDiscString);
			}

			// The post counts as complete when location and tags each have at least two non-space
			// characters.
			if ((location.getText().toString().trim().length() > 1)
					&& (tags.getText().toString().trim().length() > 1)) {
				// An existing sale without edit rights is sent as an incomplete-sale submission,
				// while a new sale or one with edit rights goes through SaleSubmitTask. Every path
				// first requires a non-zero user id; otherwise the login dialog opens, and a
				// successful login re-triggers submission through update and onResume.
				if (sale_id != 0 && !editRights) {
					if (currentUserId == 0) {
						getLoginDialog();
					} else {
						IncompleteSaleSubmitTask incompletePostSubmitTask = new IncompleteSaleSubmitTask(this, (byte) 0);
						incompletePostSubmitTask.execute(new String[] { "" });
					}
				} else {
					if (currentUserId == 0) {
						getLoginDialog();
					} else {
						SaleSubmitTask saleSubmitTask = new SaleSubmitTask(this, (byte) 0);
						saleSubmitTask.execute(new String[] { "" });
					}
				}
			} else {
				// For an incomplete form on a new post, a confirmation dialog is shown unless the
				// user opted out. Existing sales, or users who opted out, go straight to the
				// incomplete-sale task.
				dontShow = incompletePostPref.getBoolean("dont_show_dialog",
						false);
				if (!dontShow && sale_id == 0) {
					incompletePostDialog.setCancelable(false);
					incompletePostDialog.show();
					// The button listeners are attached again each time the dialog is shown,
					// replacing the earlier ones.
					incompletePostDialog
							.findViewById(R.id.proceed_incompletePostDialog)
							.setOnClickListener(
									new ConfirmPostClickListener(this));
					incompletePostDialog
							.findViewById(R.id.cancel_incompletePostDialog)
							.setOnClickListener(new IncompletePostCheckListener(
									this));
				} else {
					if (currentUserId == 0) {
						getLoginDialog();
					} else {
						IncompleteSaleSubmitTask incompletePostSubmitTask = new IncompleteSaleSubmitTask(this, (byte) 0);
						incompletePostSubmitTask.execute(new String[] { "" });
					}
				}
			}
		}
	}

	/**
	 * Only toggles visibility; used when ImageLoader is supplying the picture for the view.
	 */
	final void setImage() {
		image.setVisibility(ImageView.VISIBLE);
		imageText.setVisibility(TextView.INVISIBLE);
	}

	private void setImage(Bitmap imageBitmap) {
		image.setVisibility(ImageView.VISIBLE);
		image.setImageBitmap(imageBitmap);
		imageText.setVisibility(TextView.INVISIBLE);
	}

	/**
	 * Clears base64code and imageType so no stale image source stays behind after a failed pick.
	 */
	private void unSetImage() {
		image.setVisibility(ImageView.INVISIBLE);
		imageText.setVisibility(TextView.VISIBLE);
		base64code = null;
		imageType = "";
	}

	/** Opens dialog picker, so that the user can select image */
	public void ImageOptions() {
		CharSequence[] items = { "Take a picture", "Select from gallery" };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select");
		builder.setItems(items, new ImageSourceDialogListener2(this));
		AlertDialog dialog = builder.create();

		dialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// If the request was to capture a pic with camera
		if (requestCode == GET_USER_IMAGE && resultCode == RESULT_OK) {
			Bitmap imgBitmap2 = null;
			base64code = "";
			if (data.getStringExtra("imageType").equalsIgnoreCase("string")) {
				try {

					byte[] byteArray = data.getByteArrayExtra("imageByteCode");

					Bitmap decodedByte = BitmapFactory.decodeByteArray(
							byteArray, 0, byteArray.length);

					imgBitmap2 = decodedByte;
					setImage(imgBitmap2);
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					imgBitmap2.compress(Bitmap.CompressFormat.JPEG, 60, stream);
					byte[] imageByteCode = stream.toByteArray();

					base64code = Base64.encode(imageByteCode);
					imageType = "string";
				} catch (Exception e) {
					Toast.makeText(this, "Unable to get the image", Toast.LENGTH_LONG).show();
					unSetImage();
					base64code = "";
					imageType = "";

				}
			} else {
				String element = data.getStringExtra("imageByteCode");
				try {
					// If decodeFile returns null, the compress call below throws a
					// NullPointerException. The catch turns this into the "Unable to get the
					// image" toast and clears the image.
					Bitmap result = decodeFile(new File(element)
							.getAbsolutePath());
					imgBitmap2 = result;
					setImage(imgBitmap2);

					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					imgBitmap2.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					base64code = element;
					imageType = "file";
				} catch (Exception e) {
					Toast.makeText(this, "Unable to get the image", Toast.LENGTH_LONG).show();
					unSetImage();
					base64code = "";
					imageType = "";
				}
			}
		} else if (requestCode == GET_USER_IMAGE_FROM_GALLERY
				&& resultCode == RESULT_OK) {
			Bitmap imgBitmap2;
			String selectedImagePath;
			Uri imageUri = data.getData();
			// The gallery URI is resolved to a file path. The decoded bitmap is used only for the
			// preview, and the path itself is kept in base64code.
			selectedImagePath = ShareImageActivity.getFilePathFromUri(imageUri, this);

			try {
				Bitmap result = decodeFile(new File(selectedImagePath)
						.getAbsolutePath());
				imgBitmap2 = result;
				setImage(imgBitmap2);

				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				imgBitmap2.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				base64code = selectedImagePath;
				imageType = "file";
			} catch (Exception e) {
				Toast.makeText(this, "Unable to get the image", Toast.LENGTH_LONG).show();
				unSetImage();
				base64code = "";
				imageType = "";
			}
		}
	}

	/**
	 * Decodes in two passes: the first reads only the bounds, and the second decodes with a
	 * power-of-two inSampleSize so the longest side lands near 500 px. For example, a 2000x1500
	 * image gives log(0.25)/log(0.5) = 2 and scale 4, about 500x375; a 3000 px side gives 2.58,
	 * which rounds to 3 and gives scale 8. An IOException returns null.
	 */
	private Bitmap decodeFile(String imagePath) {
		Bitmap b = null;
		int IMAGE_MAX_SIZE = 500;
		try {

			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;

			File f = new File(imagePath);

			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();

			int scale = 1;
			if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
				scale = (int) Math.pow(
						2,
						(int) Math.round(Math.log(IMAGE_MAX_SIZE
								/ (double) Math.max(o.outHeight, o.outWidth))
								/ Math.log(0.5)));
			}

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			fis = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis, null, o2);
			fis.close();

		} catch (IOException e) {
		}
		return b;
	}

	/**
	 * The coordinates are put into the editor, but commit runs only when a city is known. With no
	 * city they are not saved, and the label prompts "Set Location" instead.
	 */
	final void setShareLocation() {
		SharedPreferences.Editor ed = sp.edit();
		ed.putFloat("share_lat", (float) shareLat);
		ed.putFloat("share_lng", (float) shareLng);
		locationLabelTV.setVisibility(TextView.VISIBLE);
		locationTV.setVisibility(TextView.VISIBLE);
		if (shareCity != null && !shareCity.equals("")) {
			locationTV.setText(shareCity);
			ed.putString("share_city", shareCity);
			ed.commit();
		} else {
			locationTV.setText("Set Location");
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// Expects a Bundle. Only a login event with a positive user id updates the user and arms
		// autoSubmit; any other notification changes nothing.
		Bundle bundle = (Bundle) data;
		if (bundle.getBoolean("login") && bundle.getInt("user_id") > 0) {
			currentUserId = bundle.getInt("user_id");
			autoSubmit = true;
		}
	}

	/**
	 * The dialog is created once and then reused. The null check covers the factory returning no
	 * dialog.
	 */
	final void getLoginDialog() {
		if (loginDialog == null) {
			loginDialog = DialogFactory.createLoginDialog(this);
		}
		if (loginDialog != null) {
			loginDialog.show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (autoSubmit) {
			// The flag is cleared before the click so the resubmission after a login runs only
			// once. performClick runs the submit button's listener just as a user tap would.
			autoSubmit = false;
			if (submitButton != null) {
				submitButton.performClick();
			}
		}
	}
}
