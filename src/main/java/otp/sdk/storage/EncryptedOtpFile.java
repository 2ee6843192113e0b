/*
 * Reads a token's credentials from OTP_EFILE.MOB, whose last line holds an encoded ciphertext and
 * an encoded SHA-1 checksum joined by '&'. readCredentials checks the checksum, derives a 16-byte
 * key from the PIN and decrypts through PaddedCipher. It then parses four encoded fields and keeps
 * the serial number in OtpInfo. The directory chosen in the constructor is shared by hasFile,
 * readCredentials and removeFile.
 */
package otp.sdk.storage;

import android.content.Context;
import android.text.TextUtils;

import otp.codec.ByteCodec;
import otp.crypto.KeyDerivation;
import otp.crypto.PaddedCipher;
import otp.sdk.error.OtpErrorCode;
import otp.sdk.model.OtpInfo;

import com.pridarix.motplib.exception.OTPException;
import com.pridarix.motplib.util.DecoderException;
import com.pridarix.motplib.util.LogUtil;
import com.pridarix.motplib.util.TextCodec;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.StringTokenizer;

public class EncryptedOtpFile extends FileStoreBase {

	/**
	 * Field initializers run after super(context), so context is already set here.
	 */
	private String directory = context.getFilesDir().getAbsolutePath();

	public EncryptedOtpFile(Context context, String strToken) {
		super(context);

		// For token 1001 the files root is used when the file is already there; otherwise, as for
		// every other token, a subdirectory named after the token is used.
		if (TextUtils.equals("1001", strToken)) {
			directory += "/";
			if (!hasFile()) {
				directory += strToken + "/";
			}
		} else {
			directory += "/" + strToken + "/";
		}

		if (!hasFile()) {
			new File(directory).mkdirs();
			LogUtil.log("File = " + directory);
		}
	}

	/**
	 * With iteration 1, the key is the first 16 of the 20 SHA-1 bytes of the PIN followed by its
	 * 8-byte salt. getBytes uses the platform default charset.
	 */
	private byte[] deriveKey(String strPIN, int iteration) {
		KeyDerivation keyDerivation = new KeyDerivation();
		byte[] salt = keyDerivation.digest(strPIN.getBytes()); // first 8 bytes of the PIN digest
		keyDerivation.init(strPIN.getBytes(), salt, iteration, 16);
		return keyDerivation.deriveKey();
	}

	private byte[] transform(byte[] data, byte[] key, boolean isEnc)
			throws OTPException {

		PaddedCipher seedCipher = new PaddedCipher();
		byte[] result = null;

		try {
			if (isEnc)
				result = seedCipher.encrypt(key, data);
			else
				result = seedCipher.decrypt(key, data);
		} catch (Exception ex) {
			ex.printStackTrace();

			// Any exception from the cipher becomes an OTPException whose code matches the
			// direction.
			if (isEnc)
				throw new OTPException(OtpErrorCode.ENCRYPTION_FAILED);
			else
				throw new OTPException(OtpErrorCode.DECRYPTION_FAILED);
		}

		return result;
	}

	/**
	 * Returns the full 20-byte SHA-1 hash, unlike the 8-byte prefix from KeyDerivation.digest;
	 * this is the format the checksum is compared against.
	 */
	public byte[] digest(byte[] plainText) throws OTPException {

		try {
			Digest digest = new SHA1Digest();
			byte[] hashed = new byte[digest.getDigestSize()];
			digest.update(plainText, 0, plainText.length);
			digest.doFinal(hashed, 0);

			return hashed;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new OTPException(OtpErrorCode.ENCRYPTION_FAILED);
		}
	}

	public boolean hasFile() {
		return fileExists(directory + "OTP_EFILE.MOB");
	}

	public OtpInfo readCredentials(String strPIN) throws IOException,
			DecoderException, OTPException {

		// A missing file becomes FILE_NOT_FOUND; a read error closes the stream before throwing
		// READ_FILE_FAILED.
		try {
			openStream(directory + "OTP_EFILE.MOB");
		} catch (FileNotFoundException e) {
			throw new OTPException(OtpErrorCode.FILE_NOT_FOUND, "EtcInfo(104)");
		}

		String strEncFile = null;
		try {
			// read encoded string
			strEncFile = readContent();
		} catch (Exception ex) {
			ex.printStackTrace();
			closeStream();
			throw new OTPException(OtpErrorCode.READ_FILE_FAILED, "EtcInfo(111)");
		}
		closeStream();

		if (strEncFile == null || TextUtils.isEmpty(strEncFile)) {
			throw new OTPException(OtpErrorCode.EMPTY_FILE, "EtcInfo(116)");
		}

		strEncFile = strEncFile.trim();
		// The first token is the ciphertext and the second is the checksum; nextToken throws
		// NoSuchElementException when the line lacks a token.
		StringTokenizer st = new StringTokenizer(strEncFile, "&");
		byte[] encData = ByteCodec.convert(TextCodec.decode(st
				.nextToken()));
		byte[] checksum = ByteCodec.convert(TextCodec
				.decode(st.nextToken()));

		// The checksum must equal the SHA-1 of the decoded ciphertext, and it is checked before
		// any decryption.
		if (!new String(checksum).equals(new String(digest(encData)))) {
			throw new OTPException(OtpErrorCode.INVALID_FILE, "EtcInfo(127)");
		}

		byte[] decryptedData = null;
		OtpInfo info = null;

		// Any exception in this block, including the OTPExceptions thrown inside it, is caught
		// below and rethrown as DECRYPTION_FAILED tagged EtcInfo(160).
		try {
			byte[] key = deriveKey(strPIN, 1);
			try {
				decryptedData = transform(encData, key, false);
			} catch (OTPException e) {
				throw new OTPException(OtpErrorCode.DECRYPTION_FAILED, "EtcInfo(138)");
			}

			if (decryptedData == null || decryptedData.length == 0) {
				throw new OTPException(OtpErrorCode.DECRYPTION_FAILED, "EtcInfo(142)");
			}

			// The trimmed plaintext is split on '&' into serial number, account id, timestamp and
			// signature, each encoded like the file's outer tokens; fewer than four tokens throws.
			String strInfo = new String(decryptedData).trim();
			st = new StringTokenizer(strInfo, "&");
			String strSerialNumber = new String(ByteCodec.convert(TextCodec
					.decode(st.nextToken())));
			String strAccountId = new String(ByteCodec.convert(TextCodec
					.decode(st.nextToken())));
			String strTimestamp = new String(ByteCodec.convert(TextCodec
					.decode(st.nextToken())));
			String strSignature = new String(ByteCodec.convert(TextCodec
					.decode(st.nextToken())));
			info = new OtpInfo();
			info.setSerialNumber(strSerialNumber);
			info.setAccountId(strAccountId);
			info.setTimestamp(strTimestamp);
			info.setSignature(strSignature);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new OTPException(OtpErrorCode.DECRYPTION_FAILED, "EtcInfo(160)");
		}

		if (info.getSerialNumber() != null) {
			return info;
		} else {
			throw new OTPException(OtpErrorCode.DECRYPTION_FAILED, "EtcInfo(164)");
		}
	}

	public boolean removeFile() {
		return deleteFile(directory + "OTP_EFILE.MOB");
	}
}
