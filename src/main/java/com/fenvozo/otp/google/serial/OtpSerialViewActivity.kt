/*
 * Shows the stored OTP serial split into dash-separated blocks of four. The copy button puts that
 * shown text on the clipboard. The save button asks for storage permission, then saves a
 * screenshot of the root layout. If permission is refused, an error dialog with a two-colour
 * subtitle appears instead. onCreate sets the layout before initViews, because initViews finds
 * every view by id.
 */
package com.fenvozo.otp.google.serial

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fenvozo.otp.google.android.R.id as ResourceIds
import com.fenvozo.otp.google.android.R
import com.fenvozo.otp.google.base.activity.BaseActivity
import com.fenvozo.otp.google.dialog.DialogData
import com.fenvozo.otp.google.storage.OtpInfoManager
import com.fenvozo.otp.google.support.OtpHelper
import com.fenvozo.otp.google.support.PermissionHelper
import com.fenvozo.otp.google.support.UiHelper
import org.koin.core.inject
import java.io.IOException

class OtpSerialViewActivity : BaseActivity() {
    private val otpInfoManager: OtpInfoManager by inject()
    /**
     * Set in initViews; the copy handler uses a safe call, so it does nothing while this is still
     * null.
     */
    private var clipboardManager: ClipboardManager? = null

    private fun initViews() {
        //툴바설정
        findViewById<View>(ResourceIds.viewTopNavigation).findViewById<TextView>(ResourceIds.tvTitle).apply {
            text = getString(R.string.menu_serial)
            visibility = View.VISIBLE
        }

        findViewById<View>(ResourceIds.viewTopNavigation).findViewById<ImageButton>(ResourceIds.ibBack).apply {
            visibility = View.VISIBLE
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })
        }

        clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        findViewById<Button>(ResourceIds.btnCopy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val clipData: ClipData = ClipData.newPlainText(
                    "otp",
                    findViewById<TextView>(ResourceIds.tvSerial).text.toString()
                )
                clipboardManager?.setPrimaryClip(clipData)
                val strNotice = getString(R.string.otp_copy_toast)
                UiHelper.showToast(applicationContext, strNotice)
            }
        })

        findViewById<Button>(ResourceIds.btnSave).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The first callback saves the screenshot; the second shows the save-file error
                // dialog.
                PermissionHelper.checkPermissions(
                    applicationContext, arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    { saveScreenShot() },
                    { showSaveFileErrorDlg() }
                )
            }
        })

        // Any failure while reading the serial is only printed, so tvSerial keeps whatever text
        // the layout gave it. Both catch branches do the same thing.
        try {
            val serial = otpInfoManager.getSerial(applicationContext)
            val strBuf = StringBuffer(serial)

            // group the serial into blocks of four separated by dashes
            var i = 0
            // Each inserted dash shifts the rest of the text right by one, so the index steps by
            // five. The loop stops once four or fewer characters remain, so no dash is added at
            // the end. Example with 12 characters: a dash goes in at 4, then at 9, then the loop
            // stops at i=10, giving ABCD-EFGH-IJKL. A serial of four characters or fewer, or an
            // empty one, gets no dash.
            while (i < strBuf.length - 4) {
                strBuf.insert(i + 4, "-")
                i += 5
            }
            findViewById<TextView>(ResourceIds.tvSerial).text = strBuf
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun saveScreenShot() {
        // On API 26 and later, the bitmap reaches saveBitmap through the copyViewToBitmap
        // callback. Older versions capture the drawing cache and save it at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val v = findViewById<LinearLayout>(ResourceIds.llRoot)
            OtpHelper.copyViewToBitmap(v, this) {
                OtpHelper.saveBitmap(this, it)
            }
        } else {
            val v = findViewById<LinearLayout>(ResourceIds.llRoot)
            OtpHelper.saveBitmap(this, OtpHelper.captureDrawingCache(v))
        }
    }

    fun showSaveFileErrorDlg() {
        val dialogModel = DialogData()
        dialogModel.imageRes = R.drawable.icon_error
        dialogModel.title1 = getString(R.string.serial_error_title_1)
        dialogModel.title2 = getString(R.string.serial_error_title_2)
        val subTitleSpan1 = getString(R.string.serial_error_sub_1)
        val subTitleSpan2 = getString(R.string.serial_error_sub_2)

        // The subtitle joins two strings, each coloured across its whole length: the first with
        // color_ff5000, the second with color_666666.
        val resultSubTitle: SpannableStringBuilder = SpannableStringBuilder()
        val spannable1: SpannableString = SpannableString(subTitleSpan1)
        spannable1.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.color_ff5000
                )
            ), 0, subTitleSpan1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        resultSubTitle.append(spannable1)

        val spannable2: SpannableString = SpannableString(subTitleSpan2)
        spannable2.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.color_666666
                )
            ), 0, subTitleSpan2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        resultSubTitle.append(spannable2)

        dialogModel.spanText = resultSubTitle

        UiHelper.showDialog(
            this,
            dialogModel
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before initViews, which looks up views in this layout.
        setContentView(R.layout.activity_serial_view)

        initViews()
    }
}
