package com.zenvomex.mobileapp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * Test fixture for the device's media provider (authority "media"), which Robolectric lacks: it
 * scans files into content URIs (as Intent does for a camera's EXTRA_OUTPUT) and answers the DATA
 * column of such a URI (as the gallery's and the share sheet's URIs do).
 */
public class MediaProviderFixture extends ContentProvider {
    private static final List<String> FILES = new ArrayList<String>();

    public static void install() {
        FILES.clear();
        Robolectric.setupContentProvider(MediaProviderFixture.class, "media");
    }

    /** A content URI for a file. */
    public static Uri uriOf(String path) {
        FILES.add(path);
        return Uri.parse("content://media/external/images/media/" + (FILES.size() - 1));
    }

    /** The file behind a URI given out before. */
    public static String pathOf(Uri uri) {
        return FILES.get(Integer.parseInt(uri.getLastPathSegment()));
    }

    /** Writes a small JPEG picture to a file, as a camera or gallery app would. */
    public static File writePicture(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        if ("scan_file".equals(method)) {
            out.putParcelable(Intent.EXTRA_STREAM, uriOf(arg));
        }
        return out;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.ImageColumns.DATA});
        cursor.addRow(new Object[] {pathOf(uri)});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
