/*
 * Drives the menu screen under Robolectric: each test either reads the rows the list adapter
 * builds or clicks a row by position and inspects the intent the activity then starts. The tests
 * fix the row order: 0 opens the serial view, 1 starts the feedback mail and 2 opens OTP reuse.
 * The activity and its list are field initializers, so JUnit's fresh instance per test gives every
 * test a newly set-up screen.
 */
package com.fenvozo.otp.google.menu

import android.content.Intent
import android.os.Build
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.fenvozo.otp.google.android.R
import com.fenvozo.otp.google.reuse.request.OtpReuseRequestActivity
import com.fenvozo.otp.google.serial.OtpSerialViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class MenuFragmentActivityTest {
    /**
     * setup() takes the activity through create, start and resume, so the list and footer are
     * filled before any test reads them.
     */
    private val menu = Robolectric.buildActivity(MenuFragmentActivity::class.java).setup().get()
    private val list = menu.findViewById<ListView>(R.id.lvMenu)

    @After
    fun tearDown() = stopKoin()

    private fun click(position: Int): Intent {
        // The clicked row is built on the spot by the adapter, since getView with a null
        // convertView inflates a new one. The method returns the next intent the activity started,
        // or null if the click started nothing, in which case the caller's dereference fails the
        // test.
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
        return shadowOf(menu).nextStartedActivity
    }

    @Test
    fun listsEntriesWithIconsAndVersion() {
        // Builds each row straight from the adapter, so the check doesn't depend on which rows the
        // ListView itself has laid out.
        val rows = (0 until list.adapter.count).map { list.adapter.getView(it, null, list) }
        assertEquals(
            listOf("시리얼 번호 보기" to R.drawable.icon_menu_01, "의견 보내기" to R.drawable.icon_menu_03, "OTP 재사용" to R.drawable.icon_menu_04),
            rows.map {
                it.findViewById<TextView>(R.id.tv_menu_name).text.toString() to
                    shadowOf(it.findViewById<ImageView>(R.id.iv_menu_icon).drawable).createdFromResId
            })
        assertEquals("버전 1.0.0", menu.findViewById<TextView>(R.id.tvFooter).text.toString())
    }

    @Test
    fun serialAndReuseOpenTheirScreens() {
        assertEquals(OtpSerialViewActivity::class.java.name, click(0).component!!.className)
        assertEquals(OtpReuseRequestActivity::class.java.name, click(2).component!!.className)
    }

    @Test
    fun feedbackStartsMailChooserWithEnvironment() {
        val chooser = click(1)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The mail intent travels inside the chooser as its EXTRA_INTENT.
        val mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
        assertEquals("[OTP] 의견 보내기", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        // Each line is checked with contains, so the body may hold other text and the lines in any
        // order.
        listOf("앱 버전 : 1.0.0", "언어 설정 : " + Locale.getDefault(), "기기 : " + Build.MODEL + "(" + Build.DEVICE + ")",
            "안드로이드 버전 : " + Build.VERSION.RELEASE).forEach { assertTrue(it, body.contains(it)) }
    }

    @Test
    fun closeFinishes() {
        menu.findViewById<android.view.View>(R.id.ibClose).performClick()
        assertTrue(menu.isFinishing)
    }
}
