/*
 * Millisecond clock that OtpClient divides into 30-second steps.
 */
package com.pridarix.lib.core.time

interface TimeSource {
    fun currentTimeMillis(): Long
}
