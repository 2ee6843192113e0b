/*
 * Derives a key by running SHA-1 repeatedly over a password and salt that init sets, so init must
 * run before deriveKey. digest separately returns the first 8 bytes of a SHA-1 hash, which is used
 * as a salt.
 */
package otp.crypto;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;

public class KeyDerivation {

	private byte[] password;
	private byte[] salt;
	private int iterations;
	private int keyLength;

	public void init(byte[] password, byte[] salt, int iterations, int keyLength) {
		this.password = password;
		this.salt = salt;
		this.iterations = iterations;
		this.keyLength = keyLength;
	}

	// digests password + salt, then re-digests the result; keeps the first keyLength bytes
	public byte[] deriveKey() {
		Digest digest = new SHA1Digest();
		byte[] result = new byte[keyLength];
		byte[] input = new byte[password.length + salt.length];
		byte[] tmpOut = new byte[digest.getDigestSize()];

		System.arraycopy(password, 0, input, 0, password.length);
		System.arraycopy(salt, 0, input, password.length, salt.length);

		// doFinal resets the digest, so each later round hashes only the previous output: with 3
		// iterations the key comes from SHA1(SHA1(SHA1(password+salt))).
		for (int i = 0; i < iterations; i++) {
			if (i == 0) {
				digest.update(input, 0, input.length);
			} else {
				digest.update(tmpOut, 0, tmpOut.length);
			}
			digest.doFinal(tmpOut, 0);
		}

		// keyLength must not exceed the 20-byte SHA-1 output, or arraycopy throws.
		System.arraycopy(tmpOut, 0, result, 0, keyLength);
		return result;
	}

	public byte[] digest(byte[] arg) {
		byte[] result = new byte[8];
		
		Digest digest = new SHA1Digest();
		byte[] hashed = new byte[digest.getDigestSize()];
		digest.update(arg, 0, arg.length);
		digest.doFinal(hashed, 0);

		System.arraycopy(hashed, 0, result, 0, 8);
		return result;
	}
}
