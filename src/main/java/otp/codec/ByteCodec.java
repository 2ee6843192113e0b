package otp.codec;

import android.util.Base64;

public class ByteCodec {

	// Base64 text back to the bytes it stands for
	public static byte[] convert(String text) {
		// DEFAULT accepts line breaks. Malformed input throws IllegalArgumentException.
		return Base64.decode(text, Base64.DEFAULT);
	}
}
