/*
 * secret reads storage on every access; with no account, first() throws NoSuchElementException.
 */
package com.fenvozo.otplib.google.otp

import com.fenvozo.otplib.google.util.Base32String

class OtpProvider(private val repository: OtpRepository, otpClient: OtpClient) {
    /** The first stored account's secret, Base32-decoded. */
    val secret: OtpSecret
        get() = OtpSecret(Base32String.decode(repository.getSecret(repository.accounts.first())!!))
}
