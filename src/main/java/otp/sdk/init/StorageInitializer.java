/*
 * Takes a context in its constructor and does no work with it.
 */
package otp.sdk.init;

import android.content.Context;

public class StorageInitializer {
	public StorageInitializer(Context context) {
	}
}
