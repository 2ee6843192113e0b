// Stands in for the obfuscated crypto library's key parameter: BouncyCastle's KeyParameter.
package com.pridarix.b.a.i;

import org.bouncycastle.crypto.params.KeyParameter;

public class a_2 extends KeyParameter {

	public a_2(byte[] key) {
		super(key);
	}
}
