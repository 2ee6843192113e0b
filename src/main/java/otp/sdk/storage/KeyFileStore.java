/*
 * Finds one token's OTP_KFILE.MOB under the app files directory, then reports whether it exists or
 * deletes it. The directory is created when the file is absent. For token 1001 the files root is
 * tried first, then a subdirectory named after the token.
 */
package otp.sdk.storage;

import android.content.Context;
import android.text.TextUtils;

import com.pridarix.motplib.util.LogUtil;

import java.io.File;

public class KeyFileStore extends FileStoreBase {

	private String directory = context.getFilesDir().getAbsolutePath();

	public KeyFileStore(Context context, String strToken) {
		super(context);

		if (TextUtils.equals("1001", strToken)) {
			directory += "/";
			if (!hasFile()) {
				directory += "/" + strToken + "/";
			}
		} else {
			directory += "/" + strToken + "/";
		}

		if (!hasFile()) {
			new File(directory).mkdirs();
			LogUtil.log("File = " + directory);
		}

	}

	public boolean hasFile() {
		return fileExists(directory + "OTP_KFILE.MOB");
	}

	public boolean removeFile() {
		return deleteFile(directory + "OTP_KFILE.MOB");
	}
}
