package otp.crypto;

public class CryptoUtil {

	public static byte[] encrypt(byte[] key, byte[] input) {
		com.pridarix.b.a.b_2 seedEng = new com.pridarix.b.a.h.a_2(new com.pridarix.b.a.c.a_2());
		seedEng.a(true, new com.pridarix.b.a.i.a_2(key));

		// the last block is always padded; every pad byte holds the pad length
		int padBuffSize = seedEng.a() - (input.length % seedEng.a());

		byte[] encBuff = new byte[input.length + padBuffSize];

		byte[] b = new byte[seedEng.a()];

		int remainCnt = input.length;
        while (remainCnt >= seedEng.a())
        {
            System.arraycopy(input, input.length - remainCnt, b, 0, seedEng.a());
            seedEng.a(b, 0, encBuff, input.length - remainCnt);
            remainCnt -= seedEng.a();
        }
        System.arraycopy(input, input.length - remainCnt, b, 0, remainCnt);

        for (int i = 0; i < padBuffSize; i++)
            b[remainCnt + i] = (byte) padBuffSize;

        seedEng.a(b, 0, encBuff, input.length - remainCnt);

        return encBuff;

	}

	public static byte[] decrypt(byte[] key, byte[] data) {
		com.pridarix.b.a.b_2 seedEng = new com.pridarix.b.a.h.a_2(new com.pridarix.b.a.c.a_2());
        seedEng.a(false, new com.pridarix.b.a.i.a_2(key));

        byte[] decBuff = new byte[data.length];

        byte[] b = new byte[seedEng.a()];

        int remainCnt = data.length;
        while (remainCnt >= seedEng.a())
        {
            System.arraycopy(data, data.length - remainCnt, b, 0, seedEng.a());
            seedEng.a(b, 0, decBuff, data.length - remainCnt);
            remainCnt -= seedEng.a();
        }

        int padBuffSize = decBuff[decBuff.length - 1];

        // invalid padding yields null
        if(padBuffSize > seedEng.a()) return null;

        for(int i = 0; i < padBuffSize; i++)
        {
        	if(decBuff[decBuff.length - 1 - i] != padBuffSize)
        		return null;
        }

        byte[] newBuff = new byte[decBuff.length - padBuffSize];
        System.arraycopy(decBuff, 0, newBuff, 0, decBuff.length - padBuffSize);

        return newBuff;
	}
}
