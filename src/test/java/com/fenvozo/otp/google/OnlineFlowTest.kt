/*
 * Drives the online screens under Robolectric against one PlatformServer for the whole class,
 * checking which screens open, which dialogs appear and how many accounts are stored. Each test
 * runs with a fresh Application that starts Koin, and tearDown stops it again. Replies are awaited
 * by idling the main looper in a polling loop. Other phones are played by calling the repository
 * directly, and the offline case swaps the repository in Koin for one that throws.
 */
package com.fenvozo.otp.google

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.fenvozo.otp.google.android.R
import com.fenvozo.otp.google.data.repository.OnlineServiceRepository
import com.fenvozo.otp.google.data.response.OtpSerialResponse
import com.fenvozo.otp.google.data.service.OnlineService
import com.fenvozo.otp.google.dialog.CustomDialog
import com.fenvozo.otp.google.otp.OtpActivity
import com.fenvozo.otp.google.reuse.OtpReuseActivity
import com.fenvozo.otp.google.reuse.request.OtpReuseRequestActivity
import com.fenvozo.otp.google.serial.OtpSerialActivity
import com.fenvozo.otp.google.start.OtpStartActivity
import com.fenvozo.otp.google.support.OtpHelper
import com.fenvozo.otp.google.stub.PlatformServer
import com.fenvozo.otplib.google.otp.AccountDb
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.get
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.UnknownHostException

@RunWith(RobolectricTestRunner::class)
class OnlineFlowTest : KoinComponent {

    companion object {
        private lateinit var server: PlatformServer

        // before the Application starts Koin, so the app's Retrofit talks to the stand-in
        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = PlatformServer.start()
            System.setProperty("otp.server.url", server.url)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = stopKoin()

    /**
     * Opens the same accounts.db the screens write, so it counts what they stored.
     */
    private fun accounts() = get<AccountDb> { parametersOf(app) }.accounts

    /** runs the main looper until the server's answer has produced something */
    private fun <T> await(find: () -> T?): T {
        // 1000 rounds with a 10 ms sleep each give a reply at least ten seconds before the
        // AssertionError.
        repeat(1000) {
            // Runs what is queued on the main looper, so UI work waiting there happens between
            // polls.
            shadowOf(Looper.getMainLooper()).idle()
            // repeat is inline, so this return leaves await itself with the first non-null result.
            find()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no answer")
    }

    private fun clickForDialog(button: View): CustomDialog {
        // Remembered so a dialog that was already showing is not taken for the answer.
        val before = ShadowDialog.getLatestDialog()
        button.performClick()
        return await { (ShadowDialog.getLatestDialog() as? CustomDialog)?.takeIf { it !== before } }
    }

    private fun assertOpened(screen: Class<*>) =
        assertEquals(screen.name, await { shadowOf(app).nextStartedActivity }.component?.className)

    /** another phone that got a serial and maybe asked to move it */
    private fun serialOfAnotherPhone(reuseRequested: Boolean): String = runBlocking {
        val repository = get<OnlineServiceRepository>()
        // The !! assertions fail the test if the reply lacks a serial or token.
        val issued = repository.getSerial("29", "old phone").otpSerial!!
        if (reuseRequested) repository.modifySerialCheck(issued.deviceToken!!)
        issued.serial!!
    }

    private fun reuse(serial: String): CustomDialog {
        val screen = Robolectric.buildActivity(OtpReuseActivity::class.java).setup().get()
        // One character per field, looked up by name: "NEVER0ISSUED" fills etSerial1 to
        // etSerial12.
        serial.forEachIndexed { i, c ->
            screen.findViewById<EditText>(app.resources.getIdentifier("etSerial${i + 1}", "id", app.packageName)).setText(c.toString())
        }
        return clickForDialog(screen.findViewById(R.id.btnOk))
    }

    @Test
    fun createThenRequestReuseOnThatPhone() {
        val start = Robolectric.buildActivity(OtpStartActivity::class.java).setup().get()
        start.findViewById<View>(R.id.btnOtpCreate).performClick()
        // The serial screen opens only after the server answered "000" and createOtp called back,
        // hence the wait.
        val toSerial = await { shadowOf(app).nextStartedActivity }
        assertEquals(OtpSerialActivity::class.java.name, toSerial.component?.className)

        val serialScreen = Robolectric.buildActivity(OtpSerialActivity::class.java, toSerial).setup().get()
        val shown = serialScreen.findViewById<TextView>(R.id.tvSerial).text.toString()
        // Three dash-joined groups of four, as chunked(4) gives for a 12-character serial.
        assertTrue(shown, shown.matches(Regex("[A-Z0-9]{4}-[A-Z0-9]{4}-[A-Z0-9]{4}")))
        assertEquals(1, accounts().size)
        serialScreen.findViewById<View>(R.id.btnOk).performClick()
        assertOpened(OtpActivity::class.java)

        val request = Robolectric.buildActivity(OtpReuseRequestActivity::class.java).setup().get()
        assertEquals(shown, request.findViewById<TextView>(R.id.tvSerial).text.toString())
        val dialog = clickForDialog(request.findViewById(R.id.btnReuse))
        assertEquals(app.getString(R.string.reuse_request_success), dialog.contentText.title1)
    }

    @Test
    fun reuseOfARequestedSerialOnAFreshPhone() {
        val dialog = reuse(serialOfAnotherPhone(reuseRequested = true))
        assertEquals(app.getString(R.string.exchangekeyreuse_success), dialog.contentText.title1)
        assertEquals(1, accounts().size)
        dialog.okButton!!.performClick()
        assertOpened(OtpActivity::class.java)
    }

    @Test
    fun failedReuseShowsTheServersErrorAndLeavesNoAccount() {
        // An unknown serial gives error_60, and a serial issued without a reuse request gives
        // error_62; neither stores an account.
        assertEquals(app.getString(R.string.error_60), reuse("NEVER0ISSUED").contentText.title1)
        assertTrue(accounts().isEmpty())

        assertEquals(app.getString(R.string.error_62), reuse(serialOfAnotherPhone(reuseRequested = false)).contentText.title1)
        assertTrue(accounts().isEmpty())
    }

    @Test
    fun reuseWithoutNetworkShowsTheErrorAndKeepsTheAccount() {
        OtpHelper.createOtp(app, "OLDPHONE0001", {}, {})
        // Taken before the override so the replacement can delegate every other call to the real
        // service.
        val online = get<OnlineService>()
        loadKoinModules(module(override = true) {
            // Kotlin delegation: only getSerial is replaced, and it throws UnknownHostException as
            // a lookup without network does.
            single { OnlineServiceRepository(object : OnlineService by online {
                override suspend fun getSerial(deviceOs: String, deviceName: String): OtpSerialResponse =
                    throw UnknownHostException("Unable to resolve host: No address associated with hostname")
            }) }
        })
        assertEquals(app.getString(R.string.network_error), reuse("NEVER0ISSUED").contentText.title1)
        assertEquals(1, accounts().size)
    }
}
