/*
 * Stores the OTP serial and device token in one preferences file. Each value is encrypted by
 * CryptoUtil on save and decrypted on read.
 */
package com.fenvozo.otp.google.storage

import android.content.Context
import com.fenvozo.otp.google.support.CryptoUtil
import com.fenvozo.otp.google.util.getPrefs
import com.fenvozo.otp.google.util.putPrefs
import org.koin.core.KoinComponent

class OtpInfoManager : KoinComponent {
    companion object {
        private const val PREFS_NAME = "prefsManager"
        private const val KEY_SERIAL: String = "otpSerial"
        private const val KEY_DEVICECODE: String = "otpDeviceToken"
    }

    /**
     * set/get Serial
     * */
    fun saveSerial(context: Context, serial: String) {
        // An empty serial is never written, so saving "" keeps the previously stored value.
        if (serial.isNotEmpty()) {
            context.putPrefs(PREFS_NAME, KEY_SERIAL, CryptoUtil.encrypt(context, serial))
        }
    }

    fun getSerial(context: Context): String {
        // A missing entry is read as "" and passed to decrypt, which returns its input whenever
        // decryption throws.
        return CryptoUtil.decrypt(context, context.getPrefs(PREFS_NAME, KEY_SERIAL, ""))
    }

    /**
     * set/get DeviceToken
     * */
    fun saveDeviceToken(context: Context, deviceToken: String) {
        // Same empty check as for the serial, so an empty token leaves the stored one in place.
        if (deviceToken.isNotEmpty()) {
            context.putPrefs(PREFS_NAME, KEY_DEVICECODE, CryptoUtil.encrypt(context, deviceToken))
        }
    }

    fun getDeviceToken(context: Context): String {
        return CryptoUtil.decrypt(context, context.getPrefs(PREFS_NAME, KEY_DEVICECODE, ""))
    }
}
