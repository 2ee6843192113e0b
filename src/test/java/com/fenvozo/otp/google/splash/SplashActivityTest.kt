/*
 * Runs the splash screen, the launcher, against three kinds of server and checks what it does
 * next. With the in-process platform server it opens the start screen when there is no account and
 * the OTP screen once one exists. With an address nobody listens on it still goes on, and with a
 * socket that never answers it shows a progress dialog. Each case reaches its server through the
 * system property otp.server.url, which is set before the activity is built.
 */
package com.fenvozo.otp.google.splash

import android.os.Looper
import com.fenvozo.otp.google.dialog.ProgressDialog
import java.net.ServerSocket
import com.fenvozo.otp.google.otp.OtpActivity
import com.fenvozo.otp.google.start.OtpStartActivity
import com.fenvozo.otp.google.stub.PlatformServer
import com.fenvozo.otp.google.support.OtpHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    /**
     * Null unless a test starts the server, so tearDown stops only one that exists.
     */
    private var server: PlatformServer? = null

    @After
    fun tearDown() {
        stopKoin()
        server?.stop()
    }

    /** Starts the launcher activity and waits until it opens the next screen. */
    private fun nextScreen(): String? {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Waits up to 15 s of wall-clock time, idling the looper every 20 ms, until the splash
        // finishes; the assert below fails if it never did.
        val deadline = System.currentTimeMillis() + 15000
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(activity.isFinishing)
        return shadowOf(activity).nextStartedActivity?.component?.className
    }

    @Test
    fun opensStartScreenOnFirstRunAndOtpScreenOnceAnAccountExists() {
        server = PlatformServer.start()
        System.setProperty("otp.server.url", server!!.url)
        assertEquals(OtpStartActivity::class.java.name, nextScreen())

        // Creating an account is what switches the next run from the start screen to the OTP
        // screen.
        OtpHelper.createOtp(RuntimeEnvironment.getApplication(), "ABCD1234EFGH", {}, {})
        assertEquals(OtpActivity::class.java.name, nextScreen())
    }

    @Test
    fun goesOnWhenTheVersionCheckFails() {
        // Nothing listens there, so the check fails; the codes must still work offline.
        System.setProperty("otp.server.url", "http://127.0.0.1:1")
        assertEquals(OtpStartActivity::class.java.name, nextScreen())
    }

    @Test
    fun showsProgressWhileTheCheckIsPending() {
        // Takes the connection and never answers, so the check stays pending.
        ServerSocket(0).use { silent ->
            System.setProperty("otp.server.url", "http://127.0.0.1:${silent.localPort}")
            Robolectric.buildActivity(SplashActivity::class.java).setup()
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog is ProgressDialog && dialog.isShowing)
        }
    }
}
