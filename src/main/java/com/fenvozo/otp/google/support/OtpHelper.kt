/*
 * Groups OTP account setup and removal with screen capture helpers. createOtp saves the serial
 * through the injected OtpInfoManager, turns it into a Base32 secret and passes it to saveSecret.
 * saveSecret resolves an AccountDb for the given context through Koin and adds a TOTP account. The
 * removal methods only ever touch the first entry of accountDb.accounts. For screenshots,
 * copyViewToBitmap or captureDrawingCache produce a Bitmap, and saveBitmap writes it as a PNG
 * file, then reports success with a toast or failure with a dialog.
 */
package com.fenvozo.otp.google.support

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.PixelCopy
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.fenvozo.otp.google.android.R
import com.fenvozo.otp.google.dialog.DialogData
import com.fenvozo.otp.google.storage.OtpInfoManager
import com.fenvozo.otplib.google.otp.AccountDb
import com.fenvozo.otplib.google.util.Base32String
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.parameter.parametersOf
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object OtpHelper: KoinComponent {

    /**
     * Resolved lazily by Koin on first use, so the Koin container must be started before createOtp
     * runs.
     */
    private val otpInfoManager: OtpInfoManager by inject()
    
    /**
     * Returns false only when context is null; otherwise it adds the account and returns true, so
     * a failure inside add is never turned into a false result.
     */
    fun saveSecret(context: Context?, index: AccountDb.AccountIndex, secret: String, type: AccountDb.OtpType, counter: Int): Boolean {
        if(context == null) return false
        // Koin resolves AccountDb with the context passed as its definition parameter.
        val accountDb: AccountDb by inject { parametersOf(context) }

        if (accountDb == null) return false

        accountDb.add(index.name, secret, type, counter, null, index.issuer)
        return true
    }

    /**
     * Deletes the first stored account, if any, and then always calls func, so callers get the
     * callback even when there was nothing to remove.
     */
    fun removeOtp(accountDb: AccountDb, func: () -> Unit) {
        if (accountDb.accounts.isNotEmpty()) {
            accountDb.delete(accountDb.accounts[0])
        }
        func()
    }

    fun createOtp(context: Context?, serial: String, successFunc: () -> Unit, failedFunc: () -> Unit) {
        if(context == null) return

        val secretType = AccountDb.OtpType.TOTP
        // The serial's bytes, in the platform default charset, are Base32-encoded, so the stored
        // secret is Base32 text derived from the serial.
        val replaceSerial = Base32String.encode(serial.toByteArray())
        // The plain serial is saved before the account is added, so it stays stored even if
        // failedFunc is called later.
        otpInfoManager.saveSerial(context, serial)
        val newAccountCredentials = AccountDb.AccountIndex("StoveOTP", null)
        if (saveSecret(context, newAccountCredentials, replaceSerial, secretType, AccountDb.DEFAULT_HOTP_COUNTER) == true) {
            successFunc()
        } else {
            failedFunc()
        }
    }

    /**
     * Does the same deletion as removeOtp but without a callback; an empty account list makes this
     * a no-op.
     */
    fun removeFirstOtp(accountDb: AccountDb) {
        if (accountDb.accounts.isNotEmpty()) {
            accountDb.delete(accountDb.accounts[0])
        }
    }
    
    /**
     * Enables the drawing cache before reading it, so drawingCache has content to return.
     */
    fun captureDrawingCache(rootView: View): Bitmap {
        rootView.isDrawingCacheEnabled = true
        return rootView.drawingCache
    }

    fun copyViewToBitmap(view: View, activity: Activity, callback: (bitmap: Bitmap) -> Unit) {
        val window = activity.window ?: return
        // The bitmap matches the view's size; a view that has not been laid out has zero width or
        // height, which createBitmap rejects with an exception.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val location = IntArray(2)
        // The copy rectangle is the view's bounds in window coordinates: a 300x100 view at (10,
        // 200) copies Rect(10, 200, 310, 300).
        view.getLocationInWindow(location)

        // The listener runs on a Handler bound to the calling thread's Looper, so this must be
        // called from a thread that has one, such as the main thread.
        try {
            // Make the request to copy.
            PixelCopy.request(
                window, Rect(location[0], location[1], location[0] + view.width, location[1] + view.height),
                bitmap, object : PixelCopy.OnPixelCopyFinishedListener {
                    // Only a successful copy reaches callback; any other result code is dropped
                    // without notice.
                    override fun onPixelCopyFinished(copyResult: Int) {
                        if (copyResult == PixelCopy.SUCCESS) {
                            callback(bitmap)
                        }
                    }
                }, Handler()
            )
        } catch (illegalArgumentException: IllegalArgumentException) {
            illegalArgumentException.printStackTrace()
        }
    }

    fun saveBitmap(activity: FragmentActivity?, bitmap: Bitmap) {
        // The file goes to the external storage root with a timestamp in its name; SS gives
        // milliseconds with at least two digits, so 5 ms prints as 05 and 123 ms as 123.
        val mPath = Environment.getExternalStorageDirectory().toString() + "/ACMEOTP_screenshot_" + formatCurrentTime("yyyyMMddHHmmssSS") + ".png"
        val imageFile = File(mPath)
        try {
            val fileOutputStream = FileOutputStream(imageFile)
            // use closes the stream after compress and flush, even if they throw; PNG is lossless,
            // so the quality value 100 has no effect.
            fileOutputStream.use {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
                fileOutputStream.flush()
            }
            // Asks the media scanner to index the new file so it appears in gallery apps.
            activity?.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)))
            UiHelper.showToast(activity!!, activity.getString(R.string.serial_capture_done))
        } catch (e: FileNotFoundException) {
            Logger.logError(e.toString())
            var dialogData = DialogData().apply {
                imageRes = R.drawable.icon_error
                title1 = activity!!.getString(R.string.serial_error_title_1)
                title2 = activity.getString(R.string.serial_error_title_2)
                val s1 = activity.getString(R.string.serial_error_sub_1)
                val s2 = activity.getString(R.string.serial_error_sub_2)
                // The two sub-lines are each colored over their full length in different colors,
                // then joined into the dialog's span text.
                val spannable = SpannableStringBuilder()
                val fontSpannableText1 = SpannableString(s1)
                fontSpannableText1.setSpan(ForegroundColorSpan(ContextCompat.getColor(activity, R.color.color_ff5000)), 0, s1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.append(fontSpannableText1)
                val fontSpannableText2 = SpannableString(s2)
                fontSpannableText2.setSpan(ForegroundColorSpan(ContextCompat.getColor(activity, R.color.color_666666)), 0, s2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.append(fontSpannableText2)
                spanText = spannable
            }
            UiHelper.showDialog(activity!!, dialogData)
        } catch (e: IOException) {
            Logger.logError(e.toString())
        }
    }


    /**
     * Returns the current time in the given pattern using the Korean locale, or an empty string if
     * formatting throws, which leaves the file name without a timestamp.
     */
    private fun formatCurrentTime(format: String): String {
        var time = ""
        try {
            val simpleDateFormat = SimpleDateFormat(format, Locale.KOREA)
            time = simpleDateFormat.format(Date())
        } catch (e: Exception) {
            Logger.logError(e.toString())
        }
        return time
    }

}
