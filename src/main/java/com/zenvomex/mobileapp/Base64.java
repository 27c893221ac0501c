/*
 * Encodes a byte array as an ASCII Base64 string. The output buffer is sized exactly from the
 * input length and the encoder's padding and newline flags, then Base64Encoder.process fills it.
 */
package com.zenvomex.mobileapp;

import java.io.UnsupportedEncodingException;

public class Base64
{
	private Base64()
	{
		// cannot be instantiated.
	}

	public static String encode(byte decoded[])
	{
		try
		{
			int length = decoded.length;
			Base64Encoder encoder = new Base64Encoder();
			// Each full 3-byte group gives 4 characters, so 5 bytes give 4 here, then 8 with
			// padding or 7 without.
			int bufferLen = length / 3 * 4;
			if(encoder.doPadding)
			{
				if(length % 3 > 0)
					bufferLen += 4;
			} else
			{
				switch(length % 3)
				{
				case 2:
					bufferLen += 3;
					break;

				case 1:
					bufferLen += 2;
					break;
				}
			}
			if(encoder.doNewline && length > 0)
			{
				int lines = (length - 1) / 57 + 1;
				int separatorsLen = encoder.doCr ? 2 : 1;
				bufferLen += lines * separatorsLen;
			}
			encoder.output = new byte[bufferLen];
			encoder.process(decoded, length);
			assert encoder.op == bufferLen;
			byte[] base64data = encoder.output;
			return new String(base64data, "US-ASCII");
		}
		catch(UnsupportedEncodingException uee)
		{
			throw new AssertionError(uee);
		}
	}

}
