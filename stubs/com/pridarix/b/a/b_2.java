// Stands in for the obfuscated crypto library's block cipher interface; BouncyCastle's BlockCipher does the work.
package com.pridarix.b.a;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.CipherParameters;

public interface b_2 {

	BlockCipher cipher();

	default void a(boolean forEncryption, CipherParameters key) {
		cipher().init(forEncryption, key);
	}

	default int a() {
		return cipher().getBlockSize();
	}

	default int a(byte[] in, int inOff, byte[] out, int outOff) {
		return cipher().processBlock(in, inOff, out, outOff);
	}
}
