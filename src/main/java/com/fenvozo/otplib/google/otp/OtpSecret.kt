package com.fenvozo.otplib.google.otp

/** An account's shared secret as raw key bytes. */
class OtpSecret(val key: ByteArray)
