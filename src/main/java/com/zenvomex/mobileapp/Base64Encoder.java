package com.zenvomex.mobileapp;

/**
 * Base64 encoder (standard alphabet) for image uploads. The caller sizes output from the three
 * flags; process fills it and leaves op at the number of bytes written. Output is one unbroken
 * line (no newline, no CR) with "=" padding.
 */
final class Base64Encoder {

	private static final byte[] ALPHABET = {
		'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
		'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
		'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm',
		'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z',
		'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', '/',
	};

	final boolean doPadding = true;
	final boolean doNewline = false;
	final boolean doCr = false;
	byte[] output;
	int op;

	void process(byte[] input, int len) {
		op = 0;
		int p = 0;
		// Whole groups of 3 input bytes give 4 output characters each.
		while (p + 3 <= len) {
			int v = ((input[p] & 0xff) << 16) | ((input[p + 1] & 0xff) << 8) | (input[p + 2] & 0xff);
			output[op++] = ALPHABET[(v >> 18) & 0x3f];
			output[op++] = ALPHABET[(v >> 12) & 0x3f];
			output[op++] = ALPHABET[(v >> 6) & 0x3f];
			output[op++] = ALPHABET[v & 0x3f];
			p += 3;
		}
		// 1 or 2 bytes left over give 2 or 3 characters, padded to 4 with "=".
		if (len - p == 1) {
			int v = (input[p] & 0xff) << 4;
			output[op++] = ALPHABET[(v >> 6) & 0x3f];
			output[op++] = ALPHABET[v & 0x3f];
			if (doPadding) {
				output[op++] = '=';
				output[op++] = '=';
			}
		} else if (len - p == 2) {
			int v = ((input[p] & 0xff) << 10) | ((input[p + 1] & 0xff) << 2);
			output[op++] = ALPHABET[(v >> 12) & 0x3f];
			output[op++] = ALPHABET[(v >> 6) & 0x3f];
			output[op++] = ALPHABET[v & 0x3f];
			if (doPadding)
				output[op++] = '=';
		}
	}
}
