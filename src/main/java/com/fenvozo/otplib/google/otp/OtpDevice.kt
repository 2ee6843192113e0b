package com.fenvozo.otplib.google.otp

import android.os.Looper

/**
 * The device side of a generator: its clock in time steps and the looper codes are refreshed on.
 */
interface OtpDevice {
    val looper: Looper

    /**
     * OtpGenerator emits a code whenever two consecutive values differ.
     */
    fun timeStep(): Long
}
