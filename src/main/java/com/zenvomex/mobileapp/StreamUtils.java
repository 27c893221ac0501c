/*
 * Static helpers that copy one stream into another and decode an image fetched from a URL.
 */
package com.zenvomex.mobileapp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public final class StreamUtils {

	/**
	 * Copies in chunks of up to 1024 bytes until read returns -1 and leaves both streams open; any
	 * failure is rethrown wrapped in a RuntimeException.
	 */
	public static void copyStream(final InputStream inStream,
			final OutputStream outStream) {
		int bytesRead;
		byte[] buffer;

		try {
			buffer = new byte[1024];
			while ((bytesRead = inStream.read(buffer, 0, buffer.length)) != -1) {
				outStream.write(buffer, 0, bytesRead);
			}
		} catch (final Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Decodes the image at url, closing the stream that it opens. */
	public static Bitmap decodeUrl(final String url) throws IOException {
		final InputStream in = (InputStream) new URL(url).getContent();
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}
}
