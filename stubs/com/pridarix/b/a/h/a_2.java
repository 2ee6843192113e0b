// Stands in for the obfuscated crypto library's CBC block mode: BouncyCastle's CBCBlockCipher (a plain key leaves the IV zero).
package com.pridarix.b.a.h;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.modes.CBCBlockCipher;

public class a_2 implements com.pridarix.b.a.b_2 {

	private final BlockCipher mode;

	public a_2(com.pridarix.b.a.b_2 engine) {
		mode = CBCBlockCipher.newInstance(engine.cipher());
	}

	public BlockCipher cipher() {
		return mode;
	}
}
