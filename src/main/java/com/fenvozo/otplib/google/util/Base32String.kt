/*
 * Converts between bytes and Base32 text through a bit buffer. encode emits a character per 5 bits
 * and zero-fills the last group; decode emits a byte per 8 bits and drops leftover bits.
 */
package com.fenvozo.otplib.google.util

import java.io.ByteArrayOutputStream

/**
 * RFC 4648 Base32 without padding.
 */
object Base32String {
    private const val ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"

    fun encode(data: ByteArray): String {
        val out = StringBuilder((data.size * 8 + 4) / 5)
        var buffer = 0
        var bits = 0
        for (b in data) {
            buffer = (buffer shl 8) or (b.toInt() and 0xff)
            bits += 8
            while (bits >= 5) {
                out.append(ALPHABET[(buffer shr (bits - 5)) and 31])
                bits -= 5
            }
        }
        if (bits > 0) {
            // e.g. the single byte 0xFF: five 1-bits give '7', the last three shift to 11100 and
            // give '4', so "74".
            out.append(ALPHABET[(buffer shl (5 - bits)) and 31])
        }
        return out.toString()
    }

    fun decode(encoded: String): ByteArray {
        val out = ByteArrayOutputStream()
        var buffer = 0
        var bits = 0
        for (c in encoded) {
            val value = ALPHABET.indexOf(c)
            // Lowercase letters and '=' are not in ALPHABET and are rejected.
            require(value >= 0) { "not a Base32 character: $c" }
            buffer = (buffer shl 5) or value
            bits += 5
            if (bits >= 8) {
                out.write((buffer shr (bits - 8)) and 0xff)
                bits -= 8
            }
        }
        return out.toByteArray()
    }
}
