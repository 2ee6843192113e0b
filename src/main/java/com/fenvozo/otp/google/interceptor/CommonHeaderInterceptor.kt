/*
 * Adds a fixed set of client headers to each outgoing OkHttp request, then passes it on down the
 * chain. Koin supplies the Context lazily on first use, so Koin must be started before the first
 * request.
 */
package com.fenvozo.otp.google.interceptor

import android.content.Context
import android.os.Build
import com.google.gson.Gson
import com.fenvozo.otp.google.util.getAppVersion
import okhttp3.Interceptor
import okhttp3.Response
import org.koin.core.KoinComponent
import org.koin.core.inject

class CommonHeaderInterceptor : Interceptor, KoinComponent {
    private val gson: Gson by inject()
    private val androidContext: Context by inject()

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()

        val builder = original.newBuilder()

        // header() replaces any existing value of the same name rather than adding a second one,
        // and appversion is an empty string if the package lookup fails.
        builder.header("appversion", androidContext.getAppVersion())
            .header("stoveos", "A")
            .header("Accept-Language", "ko-KR")
            .header("OS-Version", Build.VERSION.RELEASE)
            .header("OS-Type", "A")

        builder.method(original.method(), original.body())

        val request = builder.build()
        return chain.proceed(request)
    }
}
