package com.zenvomex.mobileapp;

import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {

	/**
	 * Copies in 1024-byte chunks until end of stream. Neither stream is closed here, and an
	 * exception stops the copy partway.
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
}
