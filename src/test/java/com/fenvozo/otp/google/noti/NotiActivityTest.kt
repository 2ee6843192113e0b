/*
 * Opens the notice screen with a title and a url passed as extras. In one pass it checks the title
 * the screen shows, the url its WebView loaded, the WebView's mixed-content setting, and that the
 * close button finishes the screen.
 */
package com.fenvozo.otp.google.noti

import android.content.Intent
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import com.fenvozo.otp.google.android.R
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

@RunWith(RobolectricTestRunner::class)
class NotiActivityTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun showsTitleLoadsUrlAndCloses() {
        // The title extra is a string resource id rather than text; the screen resolves it, here
        // to the reuse menu label.
        val intent = Intent(RuntimeEnvironment.getApplication(), NotiActivity::class.java)
            .putExtra("title", R.string.menu_reuse).putExtra("url", "https://notice.example/otp")
        val noti = Robolectric.buildActivity(NotiActivity::class.java, intent).setup().get()

        assertEquals("OTP 재사용", noti.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("https://notice.example/otp", shadowOf(noti.findViewById<WebView>(R.id.wvOtp)).lastLoadedUrl)
        // Mixed content is never allowed, so an https page can't pull in plain http resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, noti.findViewById<WebView>(R.id.wvOtp).settings.mixedContentMode)
        noti.findViewById<View>(R.id.ibClose).performClick()
        assertTrue(noti.isFinishing)
    }
}
