package com.fenvozo.otplib.google.otp

import android.os.Handler
import com.pridarix.lib.core.codec.OtpCodec

class OtpGenerator(private val secret: OtpSecret, private val otpClient: OtpDevice, private val refreshMillis: Long) {
    /**
     * Posts to the device's looper, so every later onCode call runs on that thread.
     */
    private val handler = Handler(otpClient.looper)
    private var tick: Runnable? = null

    /**
     * Hands the truncated value for the current time step to onCode now, and again each time the
     * step changes; the clock is checked every refreshMillis until stop.
     */
    fun start(codec: OtpCodec, onCode: (Int) -> Unit) {
        // A second start replaces the running tick rather than adding one.
        stop()
        // -1 differs from every step at or after the epoch, so the first run always emits.
        var lastStep = -1L
        tick = object : Runnable {
            override fun run() {
                val step = otpClient.timeStep()
                if (step != lastStep) {
                    lastStep = step
                    onCode(codec.truncate(secret.key, step))
                }
                // Reschedules itself until stop removes it.
                handler.postDelayed(this, refreshMillis)
            }
        }.also { it.run() }
    }

    fun stop() {
        tick?.let { handler.removeCallbacks(it) }
        tick = null
    }
}
