// Stands in for the obfuscated crypto library's SEED engine: BouncyCastle's SEEDEngine.
package com.pridarix.b.a.c;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.SEEDEngine;

public class a_2 implements com.pridarix.b.a.b_2 {

	private final BlockCipher engine = new SEEDEngine();

	public BlockCipher cipher() {
		return engine;
	}
}
