package com.fenvozo.otp.google

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenvozo.otp.google.android.R
import com.fenvozo.otp.google.stub.PlatformServer
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The README's start command (not part of the test run): does the host's part. It starts the
 * platform server's stand-in, starts the manifest's launcher activity under Robolectric, follows
 * the screens it opens and prints the texts of the one it ends on. Then, as a user would, it
 * creates an OTP (create, OK) and starts the app again, which now ends on the OTP screen.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val server = PlatformServer.start()
        System.setProperty("otp.server.url", server.url)
        try {
            val start = launch()
            print("first start", start)
            start.findViewById<View>(R.id.btnOtpCreate).performClick()
            // The create button opens another screen, and follow picks it up from the application,
            // so the OK button is looked up there rather than on the start screen.
            follow(start).findViewById<View>(R.id.btnOk).performClick()
            // Drains the screens that OK opens, so the second launch's follow does not pick up
            // these stale starts.
            follow(start)
            print("second start", launch())
        } finally {
            // Koin's global context outlives the test; stopping it lets the next start of the app
            // start Koin again.
            stopKoin()
            server.stop()
        }
    }

    private fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        // Fails here if the manifest declares no launcher activity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return follow(Robolectric.buildActivity(type, intent).setup().get())
    }

    /** Runs the main looper until no new screen is opened for a while; returns the last one. */
    private fun follow(first: Activity): Activity {
        var current = first
        var quiet = 0
        // 20 rounds of 100 ms means two seconds with no new screen ends the walk; each new screen
        // resets the count.
        while (quiet < 20) {
            shadowOf(Looper.getMainLooper()).idle()
            // Read from the application's shadow, so starts made by any activity are seen, in the
            // order they were made.
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (next == null) {
                quiet++
                Thread.sleep(100)
                continue
            }
            quiet = 0
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(next.component!!.className) as Class<Activity>
            // setup runs the new screen's create, start and resume, so whatever it starts shows up
            // on the next round.
            current = Robolectric.buildActivity(type, next).setup().get()
        }
        return current
    }

    private fun print(title: String, activity: Activity) {
        println("== $title: ${activity.javaClass.simpleName}")
        texts(activity.window.decorView).forEach { println("  $it") }
    }

    private fun texts(view: View): List<String> = when {
        // A hidden view hides its whole subtree, so its children are never read.
        view.visibility != View.VISIBLE -> emptyList()
        // Buttons are TextViews too, so their labels are printed; empty texts are dropped.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
