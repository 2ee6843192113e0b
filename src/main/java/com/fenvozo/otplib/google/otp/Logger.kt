/*
 * Writes library messages to logcat at warning level under the tag OtpLib.
 */
package com.fenvozo.otplib.google.otp

import android.util.Log

object Logger {
    private const val TAG = "OtpLib"

    fun log(message: String) {
        Log.w(TAG, message)
    }
}
