/*
 * A fresh Mac per call keeps calls independent; the result is the 20-byte HMAC-SHA1 of message
 * under key.
 */
package com.pridarix.lib.core.codec

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * HMAC-SHA1, the MAC of RFC 4226/6238.
 */
class DefaultCodecEngine {
    fun mac(key: ByteArray, message: ByteArray): ByteArray {
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec(key, "RAW"))
        return mac.doFinal(message)
    }
}
