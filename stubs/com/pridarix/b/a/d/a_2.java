// Stands in for the obfuscated crypto library's digest wrapper: hands the work to the BouncyCastle Digest it wraps.
package com.pridarix.b.a.d;

import org.bouncycastle.crypto.Digest;

public class a_2 {

	private final Digest digest;

	public a_2(Digest digest) {
		this.digest = digest;
	}

	public int a() {
		return digest.getDigestSize();
	}

	public void a(byte[] in, int off, int len) {
		digest.update(in, off, len);
	}

	public int a(byte[] out, int off) {
		return digest.doFinal(out, off);
	}
}
