/*
 * Shows the current six-digit code and refreshes it only while the screen is in the foreground.
 * onCreate asks Koin for each piece in turn, passing it the ones built before: an OtpClient on the
 * system clock, the AccountDb, an OtpProvider over both, an OtpSecret from the provider and the
 * OtpGenerator. onResume starts the generator, which sends each new value through
 * OtpUtils.toDigits into tvOtpCode, and onPause stops it.
 */
package com.fenvozo.otp.google.otp

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.fenvozo.otp.google.android.R
import com.fenvozo.otp.google.base.activity.BaseActivity
import com.fenvozo.otplib.google.otp.AccountDb
import com.fenvozo.otplib.google.otp.OtpClient
import com.fenvozo.otplib.google.otp.OtpGenerator
import com.fenvozo.otplib.google.otp.OtpProvider
import com.fenvozo.otplib.google.otp.OtpSecret
import com.fenvozo.otplib.google.util.compat.PlatformCompat
import com.pridarix.lib.core.codec.OtpCodec
import com.pridarix.lib.core.time.SystemTimeSource
import com.pridarix.lib.core.util.OtpUtils
import org.koin.core.get
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

/**
 * OTP 번호
 */
class OtpActivity : BaseActivity() {
    private val otpCodec: OtpCodec by inject()
    private val otpUtils: OtpUtils by inject()
    private val platformCompat: PlatformCompat by inject()
    private lateinit var otpGenerator: OtpGenerator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_otp)

        findViewById<View>(R.id.viewTopNavigation).let {
            setTitleText(it, R.string.app_name)
            setMenuButton(it)
        }
        findViewById<TextView>(R.id.tvOtpGuide).text = platformCompat.fromHtml(getString(R.string.otp_guide))

        // 생성 인자는 otpCommonModule 정의 순서대로 전달
        val otpClient: OtpClient = get { parametersOf(applicationContext, get<SystemTimeSource>()) }
        val accountDb: AccountDb = get { parametersOf(applicationContext) }
        val otpProvider: OtpProvider = get { parametersOf(accountDb, otpClient) }
        val otpSecret: OtpSecret = get { parametersOf(otpProvider) }
        // Set only here; onResume uses it, and the lifecycle always runs onCreate first.
        otpGenerator = get { parametersOf(otpSecret, otpClient) }
    }

    override fun onResume() {
        super.onResume()
        val tvOtpCode = findViewById<TextView>(R.id.tvOtpCode)
        // start stops any earlier tick and runs the first one at once, so the code shows
        // immediately and resumes never stack timers.
        otpGenerator.start(otpCodec) { tvOtpCode.text = otpUtils.toDigits(it) }
    }

    override fun onPause() {
        otpGenerator.stop()
        super.onPause()
    }
}
