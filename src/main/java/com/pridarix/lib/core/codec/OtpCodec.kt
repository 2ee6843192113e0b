package com.pridarix.lib.core.codec

class OtpCodec(private val engine: DefaultCodecEngine) {
    /**
     * RFC 4226: MAC of the 8-byte big-endian counter, then dynamic truncation to a 31-bit value.
     * Reducing it to digits is left to OtpUtils.
     */
    fun truncate(key: ByteArray, counter: Long): Int {
        // Big-endian: byte 0 holds bits 63..56. For example, counter 1 gives seven zero bytes and
        // then 01.
        val message = ByteArray(8) { i -> (counter shr (56 - 8 * i)).toByte() }
        val hash = engine.mac(key, message)
        // The low nibble of the last byte, 0..15. With SHA-1's 20 bytes, offset + 3 stays within
        // the hash.
        val offset = hash[hash.size - 1].toInt() and 0x0f
        // Clearing the top bit keeps the result non-negative.
        return ((hash[offset].toInt() and 0x7f) shl 24) or
                ((hash[offset + 1].toInt() and 0xff) shl 16) or
                ((hash[offset + 2].toInt() and 0xff) shl 8) or
                (hash[offset + 3].toInt() and 0xff)
    }
}
