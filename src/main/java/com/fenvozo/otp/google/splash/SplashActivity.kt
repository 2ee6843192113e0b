package com.fenvozo.otp.google.splash

import android.os.Bundle
import androidx.lifecycle.Observer
import com.fenvozo.otp.google.android.R
import com.fenvozo.otp.google.base.activity.DataBindingActivity
import com.fenvozo.otp.google.binding.layout.SplashBindingBase
import com.fenvozo.otp.google.support.KeyboardHelper
import com.fenvozo.otp.google.util.startOtpActivity
import com.fenvozo.otp.google.util.startOtpStartActivity
import com.fenvozo.otplib.google.otp.AccountDb
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

/**
 * 시작 화면: 버전 확인이 끝나면(실패해도) 저장된 계정이 있으면 OTP 화면, 없으면 시작 화면으로 이동
 */
class SplashActivity : DataBindingActivity<SplashBindingBase>(R.layout.activity_splash) {
    private val viewModel: SplashViewModel by inject()
    /**
     * Lazy, so the database opens on first use inside the observer, once applicationContext
     * exists.
     */
    private val accountDb: AccountDb by inject { parametersOf(applicationContext) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBaseViewModel(viewModel)

        // A null body means the check failed; the codes must still work offline, so both go on.
        viewModel.otpVersionInfo.observe(this, Observer {
            if (accountDb.accounts.isNotEmpty()) {
                startOtpActivity(this)
            } else {
                startOtpStartActivity(this)
            }
            // Finishing takes the splash off the back stack, so Back never returns to it.
            finish()
        })
        viewModel.getOtpVersion(KeyboardHelper.getVersionName(this))
    }
}
