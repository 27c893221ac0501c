/*
 * Lets the user edit first and last name, gender, phone numbers and picture, with the fields
 * prefilled from the launching intent's extras. onCreate fills the fields and attaches the close,
 * save and image-picker listeners. Picked images come back through onActivityResult, which shows
 * the image and records it in base64code and imageType. A result carrying image bytes is stored as
 * Base64 JPEG text with type "string". A file or gallery result is loaded at reduced size through
 * decodeFile, and its path is stored with type "file".
 */
package com.zenvomex.mobileapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class EditProfileActivity extends SherlockActivity
{
	/**
	 * Upper bound in pixels for either side; decodeFile uses it to choose a power-of-two sample
	 * size.
	 */
	private static final int IMAGE_MAX_SIZE = 150;
	EditText fnameEditText, lnameEditText, phoneNoEditText, mobileNoEditText;
	public Bitmap userImageBitmap;
	public String userGender;
	RadioButton maleRadioButton, femaleRadioButton;
	private ImageView userImage;
	ProgressDialog dialog;
	public String response_profileInfo;
	private ProgressDialog dialog2;
	private ActionBar actionBar;
	public String response_profileInfo2;
	/**
	 * Request codes matched in onActivityResult: 10 returns either raw bytes or a file path, and
	 * 11 returns a gallery content Uri.
	 */
	private final int GET_USER_IMAGE = 10;
	private final int GET_USER_IMAGE_FROM_GALLERY = 11;
	/**
	 * Holds the pending image: Base64 JPEG text when imageType is "string", a file path when it is
	 * "file", and empty when nothing usable was picked.
	 */
	String base64code = "";
	public String newImagePath = "";
	public String imageType = "";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_profile);		
		dialog = new ProgressDialog(this);
		dialog2 = new ProgressDialog(this);
		// Each dialog gets its own cancel listener, so cancelling either one comes back here
		// separately.
		dialog.setOnCancelListener(new EditProfileCancelListener(this));
		dialog2.setOnCancelListener(new EditProfileDialogCancelListener(this));

		actionBar=getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle("Edit Profile");
		actionBar.setLogo(null);

		fnameEditText = (EditText)findViewById(R.id.fnameET_editProfile);
		lnameEditText = (EditText)findViewById(R.id.lnameET_editProfile);
		maleRadioButton = (RadioButton)findViewById(R.id.maleRadio_editProfile);
		femaleRadioButton = (RadioButton)findViewById(R.id.femaleRadio_editProfile);
		phoneNoEditText = (EditText)findViewById(R.id.phoneNumberET_editProfile);
		mobileNoEditText = (EditText)findViewById(R.id.mobileNumberET_editProfile);
		userImage = (ImageView) findViewById(R.id.userImage_editProfile);
		Button saveButton = (Button)findViewById(R.id.saveButton_editProfile);
		Button cancelButton = (Button)findViewById(R.id.cancelButton_editProfile);



		// A bitmap passed as a parcelable extra is shown as it is; without one, the placeholder
		// drawable is shown.
		userImageBitmap = (Bitmap)getIntent().getParcelableExtra("userImageBitmap");
		if(userImageBitmap != null)
		{
			userImage.setImageBitmap(userImageBitmap);
		}
		else
			userImage.setImageResource(R.drawable.user_dummy);

		fnameEditText.setText(getIntent().getStringExtra("fname"));
		lnameEditText.setText(getIntent().getStringExtra("lname"));
		// Gender is matched ignoring case; any other value leaves both radio buttons unchecked.
		if(getIntent().getStringExtra("gender").equalsIgnoreCase("male"))
		{
			maleRadioButton.setChecked(true);			
		}
		else if(getIntent().getStringExtra("gender").equalsIgnoreCase("female"))
		{
			femaleRadioButton.setChecked(true);
		}
		else
		{
			maleRadioButton.setChecked(false);
			femaleRadioButton.setChecked(false);
		}

		// A missing phone extra is shown as empty text.
		if(getIntent().getStringExtra("phoneNo") != null)
			phoneNoEditText.setText(getIntent().getStringExtra("phoneNo"));
		else
			phoneNoEditText.setText("");

		if(getIntent().getStringExtra("mobileNo") != null)
			mobileNoEditText.setText(getIntent().getStringExtra("mobileNo"));
		else
			mobileNoEditText.setText("");
		cancelButton.setOnClickListener(new EditProfileCloseClickListener(this));
		saveButton.setOnClickListener(new EditProfileSaveClickListener(this));
		userImage.setOnClickListener(new ImagePickerClickListener(this));
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case android.R.id.home:
				this.finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
	    super.onCreateOptionsMenu(menu);
	    return true;
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		
		//Close this screen if the user has logged out
		SharedPreferences mUserDetails = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
		
		if(mUserDetails.getBoolean("hasLoggedOut", false))
		{		
			// Finishes only when the user is logged out and "toLogin" was explicitly passed as
			// false.
			if(!this.getIntent().getBooleanExtra("toLogin", true))
				this.finish();	
		}
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		if((dialog != null) && (dialog.isShowing()))
		{
			dialog.dismiss();
		}
		
		if((dialog2 != null) && (dialog2.isShowing()))
		{
			dialog2.dismiss();
		}
	}
	@Override
	protected void onActivityResult(final int req, int res, Intent data)
	{
		// A null data intent leaves the current image and the stored values unchanged.
		if(data != null)
		{
			if(req == GET_USER_IMAGE && res == RESULT_OK)
			{
				// Cleared first so that a failure below never leaves the previous image's data in
				// place.
				base64code = "";
				// In the byte form, the bytes are decoded, shown, re-encoded as JPEG at quality 60
				// and stored as Base64 text. Any exception shows a toast and clears both fields.
				if(((data.getStringExtra("imageType").equalsIgnoreCase("string"))))
				{
					try
					{
						byte [] encodeByte = data.getByteArrayExtra("imageByteCode");
						Bitmap bm=BitmapFactory.decodeByteArray(encodeByte,0,encodeByte.length);
						userImage.setImageBitmap(bm);
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						bm.compress(Bitmap.CompressFormat.JPEG, 60, baos);
						byte[] bitmap = baos.toByteArray();

						base64code = Base64.encode(bitmap);
						imageType = "string";
					}
					catch(Exception e)
					{
						Toast.makeText(EditProfileActivity.this, "Unable to get the image", Toast.LENGTH_LONG).show();
						base64code = "";
						imageType = "";
					}
				}
				else
				{
					// In the file form, the "imageByteCode" extra holds a path, not bytes. Only
					// the path is kept, and only once the file decodes to a bitmap.
					String imagePath = data.getStringExtra("imageByteCode");
					try
					{
						File imgFile = new  File(imagePath);
						String selectedImagePath = imgFile.getAbsolutePath();	
						Bitmap bm = decodeFile(selectedImagePath);					
						if(bm != null)
						{
							userImage.setImageBitmap(bm);
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);						
							base64code = imagePath;
							imageType = "file";
						}
						else
						{
							Toast.makeText(EditProfileActivity.this, "Unable to get the image", Toast.LENGTH_LONG).show();
							base64code = "";
							imageType = "";
						}
					}
					catch(Exception e)
					{
						Toast.makeText(EditProfileActivity.this, "Unable to get the image", Toast.LENGTH_LONG).show();
						base64code = "";
						imageType = "";
					}
				}
			}
			else if(req == GET_USER_IMAGE_FROM_GALLERY && res == RESULT_OK)
			{
				try
				{
					Uri selectedImageUri = data.getData();
					// getPath returns null when the Uri cannot be resolved; new File then throws,
					// and the catch below shows the toast and clears both fields.
					String pathFromGallery = getPath(selectedImageUri);							
					File imgFile = new  File(pathFromGallery);
					String selectedImagePath = imgFile.getAbsolutePath();					
					Bitmap bm = decodeFile(selectedImagePath);
					if(bm != null)
					{
						userImage.setImageBitmap(bm);
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);

						base64code = pathFromGallery;
						imageType = "file";
					}
					else
					{
						Toast.makeText(EditProfileActivity.this, "Unable to get the image", Toast.LENGTH_LONG).show();
						base64code = "";
						imageType = "";
					}
				}
				catch(Exception e)
				{
					Toast.makeText(EditProfileActivity.this, "Unable to get the image", Toast.LENGTH_LONG).show();
					base64code = "";
					imageType = "";
				}
			}
		}
	}

	/**
	 * Resolves a content Uri to a file path by reading the media store's DATA column from the
	 * first row. Any exception yields null, and the cursor is closed either way.
	 */
	private String getPath(Uri uri)
	{
		String path = null;
		Cursor cursor = null;
		try{
			String [] proj={MediaStore.Images.Media.DATA};
			cursor = EditProfileActivity.this.getContentResolver().query(uri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(column_index);
		}
		catch(Exception e){ }
		finally{
			if(cursor != null)
				cursor.close();
		}
		return path;
	}
	   @Override
		public void onStart()
		{
			super.onStart();
			EasyTracker.getInstance().activityStart(this);
		}
		
		@Override
		public void onStop()
		{
			super.onStop();
			// Leaving the screen drops the pending image data; a picker result delivered on return
			// sets it again in onActivityResult.
			base64code = "";
			EasyTracker.getInstance().activityStop(this);
		}
		
		/**
		 * Decodes in two passes: first only the bounds to learn the size, then the pixels with a
		 * power-of-two sample size, so a large image is never loaded at full size. Returns null on
		 * an I/O error.
		 */
		private Bitmap decodeFile(String f) 
		{
			Bitmap b = null;
			try 
			{
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;
				File imgFile = new  File(f);
				FileInputStream fis = new FileInputStream(imgFile);
				BitmapFactory.decodeStream(fis, null, o);
				fis.close();

				int scale = 1;
				// An image within 150 pixels on both sides decodes at full size with scale 1.
				if((o.outHeight > IMAGE_MAX_SIZE) || (o.outWidth > IMAGE_MAX_SIZE))
				{
					// The exponent is the rounded number of halvings needed to bring the longer
					// side down to 150. For example, a 1200x800 image gives log(150/1200)/log(0.5)
					// = 3, so scale is 8 and the bitmap is 150x100.
					scale = (int)Math.pow(2, 
							(int)Math.round(Math.log(IMAGE_MAX_SIZE / (double)Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
				}
				
				
				//Decode with Inside Sample Size
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inSampleSize = scale;
				fis = new FileInputStream(imgFile);
				b = BitmapFactory.decodeStream(fis, null, opts);
				fis.close();
			} catch (IOException e) {
				b = null;
			}
			return b;
		}

}
