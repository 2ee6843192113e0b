/*
 * Checks the OTP screen against RFC 6238 time steps. It stores a secret through OtpHelper, sets
 * Robolectric's clock and opens the screen through startOtpActivity, then reads the code shown. It
 * then advances the main looper one second to see the code roll over to the next step, and finally
 * taps the menu button.
 */
package com.fenvozo.otp.google.otp

import android.os.Looper
import android.os.SystemClock
import android.widget.TextView
import com.fenvozo.otp.google.android.R
import com.fenvozo.otp.google.menu.MenuFragmentActivity
import com.fenvozo.otp.google.support.OtpHelper
import com.fenvozo.otp.google.util.startOtpActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

// SystemTimeSource's package is instrumented so that its System.currentTimeMillis() is
// Robolectric's clock, which SystemClock sets and the main looper advances.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.pridarix.lib.core.time"])
class OtpActivityTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun showsRfc6238CodeKeepsItCurrentAndOpensMenu() {
        val app = RuntimeEnvironment.getApplication()
        // The secret is the RFC's 20-character test key as text, and the error callback fails the
        // test if creation fails.
        OtpHelper.createOtp(app, "12345678901234567890", {}, { fail() })
        // 59 s lies in the second 30 s step, since floor(59 / 30) = 1, so the code is the RFC's
        // first SHA1 vector.
        SystemClock.setCurrentTimeMillis(59_000L)

        startOtpActivity(app)
        // startOtpActivity only records the intent it starts, so the activity is built from that
        // exact intent here.
        val activity = Robolectric.buildActivity(OtpActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val tvOtpCode = activity.findViewById<TextView>(R.id.tvOtpCode)
        // RFC 6238 appendix B, SHA1, T = 59 s: 94287082
        assertEquals("287082", tvOtpCode.text.toString())

        // T = 60 s is the next step (counter 2): RFC 4226 appendix D gives 359152
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("359152", tvOtpCode.text.toString())

        activity.findViewById<android.view.View>(R.id.ibMenu).performClick()
        assertEquals(MenuFragmentActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
