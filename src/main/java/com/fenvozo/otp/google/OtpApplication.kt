/*
 * Starts Koin once per process with the application context and appModules, so every screen's
 * inject and get calls resolve from them.
 */
package com.fenvozo.otp.google

import android.app.Application
import com.fenvozo.otp.google.modules.appModules
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class OtpApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@OtpApplication)
            modules(appModules)
        }
    }
}
