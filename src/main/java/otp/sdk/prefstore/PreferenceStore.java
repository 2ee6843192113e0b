package otp.sdk.prefstore;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps private shared preferences; open must run before clear, which removes only the password
 * and count entries and commits synchronously.
 */
public class PreferenceStore {
	private SharedPreferences prefs;
	
	public PreferenceStore() {
	}

	public void clear() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove("password");
		editor.remove("count");
		editor.commit();
	}

	public void open(String fileName, Context context) {
		prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}
}
