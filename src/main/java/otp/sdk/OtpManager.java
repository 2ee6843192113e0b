/*
 * Runs per-token operations over the stored OTP files: it wipes a token's preferences and files,
 * reads the serial number from the encrypted file, and checks that the encrypted file and the
 * first key file both exist. Each call builds new store objects, and their constructors create the
 * token directory when their file is absent.
 */
package otp.sdk;

import android.content.Context;

import otp.sdk.error.OtpErrorCode;
import otp.sdk.error.OtpService;
import otp.sdk.init.StorageInitializer;
import otp.sdk.model.OtpInfo;
import otp.sdk.prefs.MotpPreferences;
import otp.sdk.storage.EncryptedOtpFile;
import otp.sdk.storage.KeyFileStore;
import otp.sdk.storage.SecondKeyFileStore;

import com.pridarix.motplib.exception.OTPException;
import com.pridarix.motplib.util.DecoderException;
import com.pridarix.motplib.util.LogUtil;

import java.io.IOException;

public class OtpManager implements OtpService {

	private Context context;

	public OtpManager(Context context) {
		this.context = context;
		new StorageInitializer(context);
	}

	// clears the stored preferences and deletes the token's files;
	// true only if every file was deleted
	@Override
	public boolean isActivated(String strToken) {

		new MotpPreferences(context).clear();
		EncryptedOtpFile encOtpFile = new EncryptedOtpFile(context, strToken);
		KeyFileStore keyFileStore = new KeyFileStore(context, strToken);
		SecondKeyFileStore secondKeyFileStore = new SecondKeyFileStore(context,
				strToken);

		// The non-short-circuit | makes all three deletions run even when an earlier one fails.
		if (!encOtpFile.removeFile() | !keyFileStore.removeFile() | !secondKeyFileStore.removeFile())
			return false;
		else
			return true;
	}

	@Override
	public String getSerialNumber(String strToken) throws IOException,
			DecoderException, OTPException {
		
		// This fixed string is passed to readCredentials as the PIN, so the decryption key is
		// derived from it.
		String strEncEtcInfoFile = "otp_!@#";
				
		EncryptedOtpFile encOtpFile = new EncryptedOtpFile(context, strToken);
		OtpInfo etcInfo = encOtpFile.readCredentials(strEncEtcInfoFile);
		if (etcInfo != null) {
			LogUtil.log("SGS_SDK", "getSerialNumber = "
					+ etcInfo.getSerialNumber());
			return etcInfo.getSerialNumber();
		} else
		{
			throw new OTPException(OtpErrorCode.EMPTY_FILE, "OTPStub(351)");
		}
			
	}

	public boolean isRegistered(String strToken) {

		EncryptedOtpFile encOtpFile = new EncryptedOtpFile(context, strToken);
		KeyFileStore keyFileStore = new KeyFileStore(context, strToken);

		// The second key file is not checked here.
		if (!encOtpFile.hasFile() || !keyFileStore.hasFile())
			return false;
		else
			return true;
	}
}
