package com.fenvozo.otplib.google.otp

import android.content.Context
import android.os.Looper
import com.pridarix.lib.core.time.TimeSource

class OtpClient(context: Context, private val timeSource: TimeSource) : OtpDevice {
    companion object {
        /**
         * For example, 59,999 ms is step 1 and 60,000 ms is step 2.
         */
        const val STEP_MILLIS = 30_000L
    }

    /**
     * The main looper, so generator callbacks run on the UI thread.
     */
    override val looper: Looper = context.mainLooper

    /** RFC 6238's T: whole 30-second steps since the Unix epoch. */
    override fun timeStep(): Long = timeSource.currentTimeMillis() / STEP_MILLIS
}
