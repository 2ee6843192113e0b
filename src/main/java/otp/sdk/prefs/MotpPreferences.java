package otp.sdk.prefs;

import android.content.Context;

import otp.sdk.prefstore.PreferenceStore;

/**
 * Opens the store named MOTPPreferences when constructed, so clear can be called right away.
 */
public class MotpPreferences {
	PreferenceStore store = new PreferenceStore();

	public MotpPreferences(Context context) {
		store.open("MOTPPreferences", context);
	}

	public void clear()	{
		store.clear();
	}
}
