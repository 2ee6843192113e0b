/*
 * Lets the user get a new serial from the server or go to the reuse screen. The create button asks
 * the view model for a serial, and the observer branches on the result code. On "000" the serial
 * goes to OtpHelper.createOtp: its first callback saves the device token and opens
 * OtpSerialActivity, and its second shows an error snackbar. "NETWORK" shows a dialog, and any
 * other code shows a generic error snackbar.
 */
package com.fenvozo.otp.google.start

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import com.fenvozo.otp.google.android.R
import com.fenvozo.otp.google.base.activity.DataBindingActivity
import com.fenvozo.otp.google.binding.layout.OtpStartBindingBase
import com.fenvozo.otp.google.dialog.DialogData
import com.fenvozo.otp.google.storage.OtpInfoManager
import com.fenvozo.otp.google.support.OtpHelper
import com.fenvozo.otp.google.support.SnackbarUtil
import com.fenvozo.otp.google.support.UiHelper
import com.fenvozo.otp.google.util.startOtpReuseActivity
import com.fenvozo.otp.google.util.startOtpSerialActivity
import org.koin.core.inject

/**
 * 시작: 새 OTP 발급 또는 기존 OTP 재사용
 */
class OtpStartActivity : DataBindingActivity<OtpStartBindingBase>(R.layout.activity_otp_start) {
    private val viewModel: OtpStartViewModel by inject()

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
            setTitleText(this, R.string.otp_start_title)
            findViewById<ImageButton>(R.id.ibBack).visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.ibBack).setOnClickListener { finish() }
        }

        findViewById<Button>(R.id.btnOtpCreate).setOnClickListener {
            // deviceOs is the SDK level as text, e.g. "29" on Android 10, and deviceName is the
            // model string.
            viewModel.getOtpSerial(Build.VERSION.SDK_INT.toString(), Build.MODEL)
        }
        findViewById<Button>(R.id.btnOtpReuse).setOnClickListener {
            startOtpReuseActivity(this)
        }
    }

    private fun setObserve() {
        viewModel.otpSerialResponse.observe(this, Observer { response ->
            when (response.result) {
                "000" -> {
                    // Missing serial or token fields are turned into empty strings instead of
                    // ending the flow.
                    OtpHelper.createOtp(applicationContext, response.otpSerial?.serial ?: "", {
                        // Saved only after createOtp calls back; OtpReuseRequestActivity later
                        // reads this token.
                        otpInfoManager.saveDeviceToken(applicationContext, response.otpSerial?.deviceToken ?: "")
                        startOtpSerialActivity(this)
                    }, {
                        SnackbarUtil.showSnackBar(findViewById(android.R.id.content), getString(R.string.exchangekeyend_error), Snackbar.LENGTH_SHORT)
                    })
                }

                "NETWORK" -> {
                    val dialogData = DialogData()
                    dialogData.title1 = getString(R.string.network_error)
                    // Kept in UiHelper.dialog so the OK listener can dismiss this same instance.
                    UiHelper.dialog = UiHelper.showDialog(this, dialogData, getString(R.string.ok), View.OnClickListener {
                        UiHelper.dialog?.dismiss()
                    }, false)
                }

                else -> {
                    // Also reached for a null result, since when falls through to else.
                    SnackbarUtil.showSnackBar(findViewById(android.R.id.content), getString(R.string.error_98), Snackbar.LENGTH_SHORT)
                }
            }
        })
    }
}
