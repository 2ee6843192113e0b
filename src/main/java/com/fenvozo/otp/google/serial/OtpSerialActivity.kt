/*
 * Shows the serial just issued, in dash-separated groups of four, and opens OtpActivity when OK is
 * pressed, while back only closes this screen. On creation it also uploads one log entry built by
 * KeyboardHelper.createLogData from "otp" and "create.otp". It writes the reply's message, or a
 * fixed fallback when that is null, through Logger.logError.
 */
package com.fenvozo.otp.google.serial

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.Observer
import com.fenvozo.otp.google.android.R
import com.fenvozo.otp.google.base.activity.DataBindingActivity
import com.fenvozo.otp.google.binding.layout.SerialBindingBase
import com.fenvozo.otp.google.storage.OtpInfoManager
import com.fenvozo.otp.google.support.KeyboardHelper
import com.fenvozo.otp.google.support.Logger
import com.fenvozo.otp.google.util.startOtpActivity
import org.koin.core.inject

/**
 * 새로 발급된 시리얼 번호
 */
class OtpSerialActivity : DataBindingActivity<SerialBindingBase>(R.layout.activity_serial) {
    private val viewModel: OtpSerialViewModel by inject()

    private val otpInfoManager: OtpInfoManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBaseViewModel(viewModel)
        dataBinding.setHandler(viewModel)
        initViews()

        viewModel.logResponse.observe(this, Observer { response ->
            Logger.logError(response.message ?: "failed.. send log")
        })
        // onCreate runs again when the activity is recreated, for instance after rotation, and
        // each run sends another log entry.
        viewModel.sendLog(KeyboardHelper.createLogData(applicationContext, "otp", "create.otp"))
    }

    private fun initViews() {
        findViewById<View>(R.id.viewTopNavigation).run {
            setTitleText(this, R.string.serial_title)
            findViewById<ImageButton>(R.id.ibBack).visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.ibBack).setOnClickListener { finish() }
        }

        // 네 자리씩 끊어서 표시 (ABCD-EFGH-IJKL)
        findViewById<TextView>(R.id.tvSerial).text =
            otpInfoManager.getSerial(applicationContext).chunked(4).joinToString("-")

        findViewById<Button>(R.id.btnOk).setOnClickListener {
            startOtpActivity(this)
        }
    }
}
