/*
 * Turns a truncated value into the six characters shown, e.g. 1234 becomes "001234".
 */
package com.pridarix.lib.core.util

class OtpUtils {
    companion object {
        const val DIGITS = 6
        private const val MODULO = 1_000_000
    }

    /**
     * The truncated value modulo 10^6, zero-padded, e.g. 94287082 -> "287082".
     */
    fun toDigits(value: Int): String = (value % MODULO).toString().padStart(DIGITS, '0')
}
