/*
 * Creates two OTPs through OtpHelper, then opens fresh AccountDb instances on the same database to
 * see what was kept. It expects one account named StoveOTP that holds the second secret in Base32,
 * and no accounts once OtpHelper removes it.
 */
package com.fenvozo.otplib.google.otp

import com.fenvozo.otp.google.support.OtpHelper
import com.fenvozo.otplib.google.util.Base32String
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AccountDbTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun accountIsReplacedOutlivesTheInstanceAndIsRemoved() {
        val app = RuntimeEnvironment.getApplication()
        OtpHelper.createOtp(app, "AAAABBBBCCCC", {}, {})
        OtpHelper.createOtp(app, "DDDDEEEEFFFF", {}, {})

        // a new instance reads the database file, as after a restart
        AccountDb(app).use { accountDb ->
            assertEquals(listOf("StoveOTP"), accountDb.accounts.map { it.name })
            // The stored secret is the Base32 of the input text's bytes, which shows that the
            // second create replaced the first.
            assertEquals(Base32String.encode("DDDDEEEEFFFF".toByteArray()), accountDb.getSecret(accountDb.accounts[0]))
            OtpHelper.removeFirstOtp(accountDb)
        }
        AccountDb(app).use { assertTrue(it.accounts.isEmpty()) }
    }
}
