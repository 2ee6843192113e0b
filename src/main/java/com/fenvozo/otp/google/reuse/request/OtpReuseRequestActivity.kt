/*
 * Shows this phone's stored serial and sends the reuse request for it, or saves a screenshot of
 * the screen. btnReuse passes the stored device token to the view model. The observer turns the
 * result code into a success dialog for "000", or else an error dialog whose listener leads to
 * OtpActivity. btnScreenShot first checks the storage write permission, then either saves or shows
 * a save-file error dialog.
 */
package com.fenvozo.otp.google.reuse.request

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.fenvozo.otp.google.android.R
import com.fenvozo.otp.google.base.activity.DataBindingActivity
import com.fenvozo.otp.google.binding.layout.OtpReuseRequestBindingBase
import com.fenvozo.otp.google.dialog.DialogData
import com.fenvozo.otp.google.storage.OtpInfoManager
import com.fenvozo.otp.google.support.OtpHelper
import com.fenvozo.otp.google.support.PermissionHelper
import com.fenvozo.otp.google.support.UiHelper
import com.fenvozo.otp.google.util.startOtpActivity
import org.koin.core.inject

/**
 * 재사용 요청 (기존 기기)
 */
class OtpReuseRequestActivity : DataBindingActivity<OtpReuseRequestBindingBase>(R.layout.activity_reuse_request) {
    private val viewModel: OtpReuseRequestViewModel by inject()

    private val otpInfoManager: OtpInfoManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBaseViewModel(viewModel)
        dataBinding.setHandler(viewModel)
        initViews()
        setObserve()
    }

    private fun initViews() {
        findViewById<View>(R.id.viewTopNavigation).run {
            setTitleText(this, R.string.reuse_request_title)
            findViewById<ImageButton>(R.id.ibBack).visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.ibBack).setOnClickListener { finish() }
        }

        // Groups of four joined by dashes, e.g. "ABCD1234EFGH" becomes "ABCD-1234-EFGH"; a shorter
        // last group is kept as is.
        findViewById<TextView>(R.id.tvSerial).text =
            otpInfoManager.getSerial(applicationContext).chunked(4).joinToString("-")

        findViewById<Button>(R.id.btnReuse).setOnClickListener {
            // The token is read at click time from OtpInfoManager, where OtpStartActivity saved it
            // when the serial was issued.
            viewModel.otpModifyCheck(otpInfoManager.getDeviceToken(applicationContext))
        }
        findViewById<Button>(R.id.btnScreenShot).setOnClickListener {
            PermissionHelper.checkPermissions(
                applicationContext, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                { saveScreenShot() },
                { showSaveFileErrorDialog() }
            )
        }
    }

    private fun setObserve() {
        viewModel.otpModifyCheckResponse.observe(this, Observer { response ->
            when (response.result) {
                "000" -> {
                    val dialogData = DialogData()
                    dialogData.title1 = getString(R.string.reuse_request_success)
                    UiHelper.showDialog(this, dialogData)
                }

                else -> {
                    // showErrorDialog knows the network failure as "network"
                    val code = if (response.result == "NETWORK") "network" else response.result ?: ""
                    // e.g. a null result gives "" and "NETWORK" gives "network"; whatever the
                    // code, the dialog's listener opens OtpActivity.
                    UiHelper.showErrorDialog(code, this, View.OnClickListener {
                        startOtpActivity(this)
                    })
                }
            }
        })
    }

    /**
     * Called from the permission check's second callback.
     */
    private fun showSaveFileErrorDialog() {
        UiHelper.showDialog(this, DialogData().apply {
            imageRes = R.drawable.icon_error
            title1 = getString(R.string.serial_error_title_1)
            title2 = getString(R.string.serial_error_title_2)
            sub = getString(R.string.serial_error_sub_1) + getString(R.string.serial_error_sub_2)
        })
    }

    private fun saveScreenShot() {
        val v = findViewById<LinearLayout>(R.id.llRoot)
        // From API 26 the view is copied into a bitmap that arrives in a callback and is saved
        // there; older versions save the drawing-cache capture right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            OtpHelper.copyViewToBitmap(v, this) {
                OtpHelper.saveBitmap(this, it)
            }
        } else {
            OtpHelper.saveBitmap(this, OtpHelper.captureDrawingCache(v))
        }
    }
}
