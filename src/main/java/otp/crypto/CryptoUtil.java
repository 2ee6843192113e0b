/*
 * Encrypts and decrypts byte arrays with the SEED cipher in CBC mode from Bouncy Castle. Each call
 * builds a fresh cipher, so no chaining state carries over between calls. encrypt appends 1 to 16
 * pad bytes, and decrypt checks and strips them.
 */
package otp.crypto;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

public class CryptoUtil {

	public static byte[] encrypt(byte[] key, byte[] input) {
		BlockCipher seedEng = CBCBlockCipher.newInstance(new SEEDEngine());
		seedEng.init(true, new KeyParameter(key));

		// the last block is always padded; every pad byte holds the pad length
		int padBuffSize = seedEng.getBlockSize() - (input.length % seedEng.getBlockSize());

		// SEED blocks are 16 bytes, so the output always grows past the next block boundary: 20
		// input bytes get 12 pad bytes and give 32 output bytes, while 32 input bytes give 48.
		byte[] encBuff = new byte[input.length + padBuffSize];

		byte[] b = new byte[seedEng.getBlockSize()];

		int remainCnt = input.length;
        while (remainCnt >= seedEng.getBlockSize())
        {
            // Each full block is written at the same offset in encBuff that it had in input, so
            // ciphertext stays aligned with plaintext.
            System.arraycopy(input, input.length - remainCnt, b, 0, seedEng.getBlockSize());
            seedEng.processBlock(b, 0, encBuff, input.length - remainCnt);
            remainCnt -= seedEng.getBlockSize();
        }
        // The last 0 to 15 bytes start the final block, and the pad loop fills the rest of b
        // exactly, because remainCnt plus padBuffSize equals the block size.
        System.arraycopy(input, input.length - remainCnt, b, 0, remainCnt);

        for (int i = 0; i < padBuffSize; i++)
            b[remainCnt + i] = (byte) padBuffSize;

        seedEng.processBlock(b, 0, encBuff, input.length - remainCnt);

        return encBuff;

	}

	public static byte[] decrypt(byte[] key, byte[] data) {
		BlockCipher seedEng = CBCBlockCipher.newInstance(new SEEDEngine());
        seedEng.init(false, new KeyParameter(key));

        byte[] decBuff = new byte[data.length];

        byte[] b = new byte[seedEng.getBlockSize()];

        int remainCnt = data.length;
        while (remainCnt >= seedEng.getBlockSize())
        {
            System.arraycopy(data, data.length - remainCnt, b, 0, seedEng.getBlockSize());
            seedEng.processBlock(b, 0, decBuff, data.length - remainCnt);
            remainCnt -= seedEng.getBlockSize();
        }

        int padBuffSize = decBuff[decBuff.length - 1];

        // invalid padding yields null
        if(padBuffSize > seedEng.getBlockSize()) return null;

        for(int i = 0; i < padBuffSize; i++)
        {
        	if(decBuff[decBuff.length - 1 - i] != padBuffSize)
        		return null;
        }

        // Example: 32 decrypted bytes ending in twelve bytes of value 12 give back the first 20
        // bytes.
        byte[] newBuff = new byte[decBuff.length - padBuffSize];
        System.arraycopy(decBuff, 0, newBuff, 0, decBuff.length - padBuffSize);

        return newBuff;
	}
}
