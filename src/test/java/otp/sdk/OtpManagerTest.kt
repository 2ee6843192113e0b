/*
 * Writes files in the layout EncryptedOtpFile reads and checks how OtpManager answers for them:
 * registration, serials, activation, tampered files and absent files. Token 1001 is written
 * straight into filesDir and the other tokens into a subdirectory named after the token. The first
 * test shows that a registration is used up once isActivated answers true for it, after which
 * isRegistered reports false.
 */
package otp.sdk

import android.content.Context
import android.util.Base64
import com.pridarix.motplib.exception.OTPException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import otp.crypto.KeyDerivation
import otp.crypto.PaddedCipher
import otp.sdk.error.OtpErrorCode
import otp.sdk.storage.EncryptedOtpFile
import java.io.File
import java.net.URLEncoder

@RunWith(RobolectricTestRunner::class)
class OtpManagerTest {

    private val app: Context = RuntimeEnvironment.getApplication()
    private val files: File = app.filesDir

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Each field and both parts of the data line are Base64 without line breaks, then URL-encoded.
     */
    private fun enc(bytes: ByteArray) = URLEncoder.encode(Base64.encodeToString(bytes, Base64.NO_WRAP), "UTF-8")

    // writes the old library's files as EncryptedOtpFile reads them: last line "data&checksum"
    private fun writeLegacy(token: String, dir: File, serial: String, badChecksum: Boolean = false) {
        val pin = "otp_!@#".toByteArray()
        val kd = KeyDerivation()
        kd.init(pin, kd.digest(pin), 1, 16)
        // Four encoded fields joined with &, the serial first.
        val plain = listOf(serial, "user01", "20200101120000", "sig").joinToString("&") { enc(it.toByteArray()) }
        val data = PaddedCipher().encrypt(kd.deriveKey(), plain.toByteArray())
        // The checksum comes from the reader's own digest. With badChecksum it covers the data
        // plus one extra byte, so it no longer matches the data written.
        val checksum = EncryptedOtpFile(app, token).digest(if (badChecksum) data + 1.toByte() else data)
        dir.mkdirs()
        File(dir, "OTP_EFILE.MOB").writeText("header\n" + enc(data) + "&" + enc(checksum) + "\n")
        File(dir, "OTP_KFILE.MOB").writeText("k1")
        File(dir, "OTP_KFILE2.MOB").writeText("k2")
    }

    @Test
    fun readsSerialsThenClearsThem() {
        writeLegacy("1001", files, "AB12CD34EF56")
        writeLegacy("2002", File(files, "2002"), "ZX98YW76VU54")
        // With this key file gone 1001 is unregistered; writing it back below registers it again,
        // so isRegistered looks at the files on each call.
        File(files, "OTP_KFILE.MOB").delete()
        val prefs = app.getSharedPreferences("MOTPPreferences", Context.MODE_PRIVATE)
        // These preferences are expected to be removed by the first activation.
        prefs.edit().putString("password", "p").putInt("count", 3).commit()

        val manager = OtpManager(app)
        assertFalse(manager.isRegistered("1001"))
        File(files, "OTP_KFILE.MOB").writeText("k1")
        assertTrue(manager.isRegistered("1001"))
        assertTrue(manager.isRegistered("2002"))
        assertEquals("AB12CD34EF56", manager.getSerialNumber("1001"))
        assertEquals("ZX98YW76VU54", manager.getSerialNumber("2002"))

        // Activating 2002 consumes it and clears the preferences, but 1001 stays registered until
        // it is activated too.
        assertTrue(manager.isActivated("2002"))
        assertFalse(manager.isRegistered("2002"))
        assertFalse(prefs.contains("password") || prefs.contains("count"))
        assertTrue(manager.isRegistered("1001"))
        assertTrue(manager.isActivated("1001"))
        assertFalse(manager.isRegistered("1001"))
        assertFalse(manager.isActivated("1001"))
    }

    @Test
    fun rejectsTamperedAndMissingFiles() {
        writeLegacy("3003", File(files, "3003"), "AB12CD34EF56", badChecksum = true)
        val manager = OtpManager(app)

        // A checksum mismatch is INVALID_FILE, while a token with no files is FILE_NOT_FOUND.
        val tampered = assertThrows(OTPException::class.java) { manager.getSerialNumber("3003") }
        assertEquals(OtpErrorCode.INVALID_FILE, tampered.errorCode)
        val missing = assertThrows(OTPException::class.java) { manager.getSerialNumber("4004") }
        assertEquals(OtpErrorCode.FILE_NOT_FOUND, missing.errorCode)
    }
}
