package com.zenvomex.mobileapp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.zenvomex.mobileapp.share.ShareImageActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Takes a photo with the camera app and returns it to the caller. With RESULT_OK the result holds
 * "imageType" "file" and the photo's path in "imageByteCode", or, when the camera app only handed
 * back a thumbnail, "imageType" "string" and the thumbnail's JPEG bytes in "imageByteCode".
 */
public class ImageCaptureActivity extends Activity {

	public static final int MEDIA_TYPE_IMAGE = 1;
	private static final int CAPTURE_IMAGE = 100;
	private String filePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_capture);
		// After a restart the camera app is already open, so only the target path is restored.
		if (savedInstanceState != null) {
			filePath = savedInstanceState.getString("filePath");
			return;
		}
		filePath = getOutputMediaFile(MEDIA_TYPE_IMAGE);
		Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Without a file the camera app returns only a thumbnail in the "data" extra.
		if (filePath != null)
			captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
		try {
			startActivityForResult(captureIntent, CAPTURE_IMAGE);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "No camera available", Toast.LENGTH_LONG).show();
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("filePath", filePath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != CAPTURE_IMAGE)
			return;
		if (resultCode != RESULT_OK) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		Intent result = new Intent();
		if (filePath != null && new File(filePath).length() > 0) {
			rotateToExifOrientation(filePath);
			result.putExtra("imageType", "file");
			result.putExtra("imageByteCode", filePath);
		} else if (data != null && data.getExtras() != null
				&& data.getExtras().get("data") instanceof Bitmap) {
			Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			result.putExtra("imageType", "string");
			result.putExtra("imageByteCode", stream.toByteArray());
		} else {
			Toast.makeText(this, "Unable to get the image", Toast.LENGTH_LONG).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		setResult(RESULT_OK, result);
		finish();
	}

	/**
	 * Camera apps often store the picture unrotated with an EXIF orientation, which the decoders
	 * of the callers ignore. Such a picture is rewritten upright, reduced to the 800x800 bounds of
	 * ShareImageActivity. Failures leave the file as it is.
	 */
	private static void rotateToExifOrientation(String path) {
		try {
			int degrees = ShareImageActivity.exifToDegrees(new ExifInterface(path).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
			if (degrees == 0)
				return;
			Bitmap bitmap = decodeSampledBitmapFromFile(path, ShareImageActivity.DESIRED_WIDTH,
					ShareImageActivity.DESIRED_HEIGHT);
			if (bitmap == null)
				return;
			Matrix matrix = new Matrix();
			matrix.postRotate(degrees);
			Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
					matrix, true);
			FileOutputStream out = new FileOutputStream(path);
			rotated.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Path for a new JPEG in the app's folder under the public Pictures directory, named by the
	 * current time. Returns null for another type or when the folder cannot be made.
	 */
	public static String getOutputMediaFile(int type) {
		File mediaStorageDir = new File(
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Zenvomex");
		if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs())
			return null;
		if (type != MEDIA_TYPE_IMAGE)
			return null;
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
		return new File(mediaStorageDir, "IMG_" + timeStamp + ".jpg").getPath();
	}

	/**
	 * Decodes the image downscaled by the largest power of two that keeps both sides at least
	 * reqWidth x reqHeight. Returns null when the file cannot be decoded.
	 */
	public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
		// The first pass reads only the size.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
			int halfHeight = options.outHeight / 2;
			int halfWidth = options.outWidth / 2;
			while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth)
				inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
