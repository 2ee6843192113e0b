/*
 * Checks Base32String against an RFC 4648 vector, a round trip of a serial's bytes, and the
 * rejection of a character outside the alphabet.
 */
package com.fenvozo.otplib.google.util

import org.junit.Assert.assertEquals
import org.junit.Test

class Base32StringTest {
    @Test
    fun serialRoundTrip() {
        // RFC 4648 test vector: "foobar" -> MZXW6YTBOI (without padding)
        assertEquals("MZXW6YTBOI", Base32String.encode("foobar".toByteArray()))
        val serial = "A1B2C3D4E5F6"
        assertEquals(serial, String(Base32String.decode(Base32String.encode(serial.toByteArray()))))
    }

    @Test(expected = IllegalArgumentException::class)
    fun rejectsNonBase32Characters() {
        // '1' is not in the Base32 alphabet.
        Base32String.decode("MZXW1")
    }
}
