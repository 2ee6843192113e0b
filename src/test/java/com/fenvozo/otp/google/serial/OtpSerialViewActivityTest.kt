/*
 * Tests the serial screen. A 12-character serial is saved before the activity is created, so the
 * screen shows it, and then the copy and save buttons are exercised. Saving goes through the
 * TedPermission library, whose own activity asks for the storage permission. save() plays that
 * screen so each test can follow either the granted or the denied path, then check the PNG in
 * external storage and the toast or dialog shown.
 */
package com.fenvozo.otp.google.serial

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.fenvozo.otp.google.android.R
import com.fenvozo.otp.google.storage.OtpInfoManager
import com.gun0912.tedpermission.TedPermissionActivity
import com.gun0912.tedpermission.provider.TedPermissionProvider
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OtpSerialViewActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The serial is saved inside also, after buildActivity but before setup, so it is stored
     * before onCreate runs.
     */
    private val view = Robolectric.buildActivity(OtpSerialViewActivity::class.java)
        .also { OtpInfoManager().saveSerial(app, "ABCDEFGHIJKL") }.setup().get()

    @After
    fun tearDown() = stopKoin()

    /** Taps Save and lets the library's permission screen answer as the system would. */
    private fun save(granted: Boolean) {
        // Robolectric leaves the manifest's providers uncreated; the library's provider hands it the context.
        Robolectric.setupContentProvider(TedPermissionProvider::class.java)
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        // The granted or denied state is set before the tap; either way the tap is expected to
        // start the library's activity, which is built next.
        if (granted) shadowOf(app).grantPermissions(permission) else shadowOf(app).denyPermissions(permission)
        view.findViewById<View>(R.id.btnSave).performClick()
        val ask = Robolectric.buildActivity(TedPermissionActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        if (!granted) {
            // Only on denial does the test answer the library's last request, echoing its request
            // code and permissions with PERMISSION_DENIED.
            val request = shadowOf(ask).lastRequestedPermission
            ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        }
        // Runs the queued main-thread work, so the file, toast or dialog exist before the asserts
        // read them.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun showsSerialInGroupsOfFourAndCopiesIt() {
        // Twelve characters are shown as three hyphen-joined groups of four.
        assertEquals("ABCD-EFGH-IJKL", view.findViewById<TextView>(R.id.tvSerial).text.toString())
        view.findViewById<View>(R.id.btnCopy).performClick()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("ABCD-EFGH-IJKL", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("시리얼 번호가 복사되었습니다.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun saveWritesScreenshotWhenGranted() {
        save(granted = true)
        // Only .png files are counted, so other files in the storage directory don't change the
        // result.
        val files = Environment.getExternalStorageDirectory().listFiles()!!.filter { it.name.endsWith(".png") }
        assertEquals(1, files.size)
        assertTrue(files[0].length() > 0)
        assertEquals("화면이 저장되었습니다.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun saveShowsErrorDialogWhenDenied() {
        save(granted = false)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("화면을 저장하지 못했습니다.", dialog.findViewById<TextView>(R.id.tv_dialog_content_title_1).text.toString())
        assertEquals(0, Environment.getExternalStorageDirectory().listFiles()!!.count { it.name.endsWith(".png") })
    }
}
