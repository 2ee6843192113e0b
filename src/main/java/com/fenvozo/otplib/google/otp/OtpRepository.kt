package com.fenvozo.otplib.google.otp

/**
 * Where the accounts and their secrets are read from.
 */
interface OtpRepository {
    val accounts: List<AccountDb.AccountIndex>

    /**
     * Null when no stored account matches the index.
     */
    fun getSecret(index: AccountDb.AccountIndex): String?
}
