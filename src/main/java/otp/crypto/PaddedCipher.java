/*
 * Pads input to a multiple of 8, then CryptoUtil adds its own block padding on top, and decrypt
 * strips both layers. A 13-byte input becomes 16 bytes, then 32 bytes of ciphertext.
 */
package otp.crypto;

public class PaddedCipher {

	private byte[] pad(byte[] src) {
		int length = 8 - (src.length % 8);
		byte[] padded = new byte[src.length + length];

		System.arraycopy(src, 0, padded, 0, src.length);
		for (int i = 0; i < length; i++) {
			padded[src.length + i] = (byte) length;
		}

		return padded;
	}

	private byte[] unpad(byte[] padded) {
		// Only the last byte is read here, and the other pad bytes are not checked.
		int padSize = padded[padded.length - 1];
		byte[] unpadded = new byte[padded.length - padSize];
		System.arraycopy(padded, 0, unpadded, 0, unpadded.length);
		return unpadded;
	}

	public byte[] encrypt(byte[] key, byte[] input) {
		byte[] padded = pad(input);
		return CryptoUtil.encrypt(key, padded);
	}

	public byte[] decrypt(byte[] key, byte[] data) {
		byte[] unpadded = CryptoUtil.decrypt(key, data);
		unpadded = unpad(unpadded);

		return unpadded;
	}
}
