/*
 * Wires the app's dependencies as Koin modules, collected in appModules for one registration.
 * Network calls flow from the OkHttpClient into Retrofit, then the OnlineService proxy, then
 * OnlineServiceRepository, each a single that pulls the previous one through get(). The OTP
 * definitions take constructor arguments passed in at get time, so callers build the chain in
 * order: OtpClient and AccountDb, then OtpProvider, then its secret, then OtpGenerator. Because
 * these are singles, only the arguments from the first get for each type are used and later ones
 * are ignored.
 */
package com.fenvozo.otp.google.modules

import android.app.Application
import android.content.Context
import android.os.Build
import com.google.gson.Gson
import android.preference.PreferenceManager
import com.pridarix.lib.core.codec.DefaultCodecEngine
import com.pridarix.lib.core.codec.OtpCodec
import com.pridarix.lib.core.time.SystemTimeSource
import com.pridarix.lib.core.time.TimeSource
import com.pridarix.lib.core.util.OtpUtils
import com.fenvozo.otp.google.data.repository.OnlineServiceRepository
import com.fenvozo.otp.google.data.service.OnlineService
import com.fenvozo.otp.google.storage.OtpInfoManager
import com.fenvozo.otp.google.interceptor.CommonHeaderInterceptor
import com.fenvozo.otp.google.reuse.OtpReuseViewModel
import com.fenvozo.otp.google.reuse.request.OtpReuseRequestViewModel
import com.fenvozo.otp.google.serial.OtpSerialViewModel
import com.fenvozo.otp.google.splash.SplashViewModel
import com.fenvozo.otp.google.start.OtpStartViewModel
import com.fenvozo.otplib.google.otp.AccountDb
import com.fenvozo.otplib.google.otp.OtpClient
import com.fenvozo.otplib.google.otp.OtpGenerator
import com.fenvozo.otplib.google.otp.OtpProvider
import com.fenvozo.otplib.google.otp.OtpSecret
import com.fenvozo.otplib.google.util.compat.LegacyPlatformCompat
import com.fenvozo.otplib.google.util.compat.NougatPlatformCompat
import com.fenvozo.otplib.google.util.compat.PlatformCompat
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

// Koin 기반 모듈링
const val SINGLETONE_NAME_ANDROID_CONTEXT = "androidContext"
const val SINGLETONE_NAME_ANDROID_APPLICATION = "androidApplication"

val contextModule = module {
  single<Context>(named(SINGLETONE_NAME_ANDROID_CONTEXT)) { androidContext() }
  single<Application>(named(SINGLETONE_NAME_ANDROID_APPLICATION)) { androidApplication() }
}

val aosFrameWorkModule = module {
  single { PreferenceManager.getDefaultSharedPreferences(get()) }
  single { SystemTimeSource() }
  single<PlatformCompat>{
    // Build.VERSION_CODES.N is API 24, so API 23 gets LegacyPlatformCompat and API 24 or higher
    // gets NougatPlatformCompat, fixed once per process.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      LegacyPlatformCompat()
    } else {
      NougatPlatformCompat()
    }
  }
}
val serviceModule = module {
  single { get<Retrofit>().create(OnlineService::class.java) }
}
val repositoryModule = module {
  single { OnlineServiceRepository(get()) }
}
val retrofitModule = module {
  single {
    // With level NONE this interceptor passes requests through without logging anything.
    val loggingInterceptor =
      HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE }
    OkHttpClient().newBuilder()
      .apply {
        addInterceptor(loggingInterceptor)
        addInterceptor(CommonHeaderInterceptor())
        // Connect, write and read each time out after 10 seconds.
        connectTimeout(10L, TimeUnit.SECONDS)
        writeTimeout(10L, TimeUnit.SECONDS)
        readTimeout(10L, TimeUnit.SECONDS)
      }
      .build()
  }
  single {
    Retrofit.Builder().apply {
      // The base URL comes from the JVM system property otp.server.url, and the literal default is
      // used only when that property is unset.
      baseUrl(System.getProperty("otp.server.url", "https://api.platform.example"))
      addCallAdapterFactory(RxJava2CallAdapterFactory.create())
      addConverterFactory(GsonConverterFactory.create())
      // Uses the OkHttpClient single above, so both interceptors and the timeouts apply to every
      // Retrofit call.
      client(get<OkHttpClient>())
    }.build()
  }
}
val viewModelModule = module {
  viewModel { SplashViewModel() }
  viewModel { OtpStartViewModel() }
  viewModel { OtpReuseViewModel() }
  viewModel { OtpReuseRequestViewModel() }
  viewModel { OtpSerialViewModel() }
}
val appCommonModule = module {
  single { OtpInfoManager() }
  single { Gson() }
}

val cryptoModule = module {
  // Digests are registered by qualifier, so callers must ask with named("MD5") or named("SHA256");
  // an unknown algorithm fails as a RuntimeException when first resolved.
  single(named("MD5")) {
    try {
      MessageDigest.getInstance("MD5")
    } catch (e: NoSuchAlgorithmException) {
      throw RuntimeException(e)
    }
  }
  single(named("SHA256")) {
    try {
      MessageDigest.getInstance("SHA256")
    } catch (e: NoSuchAlgorithmException) {
      throw RuntimeException(e)
    }
  }
}

val otpCommonModule = module {
  // 생성 인자는 get 호출 시 전달된 파라미터로 받음
  single { (context: Context, timeSource: TimeSource) -> OtpClient(context, timeSource) }
  single { (context: Context) -> AccountDb(context) }
  single { (db: AccountDb, otpClient: OtpClient) -> OtpProvider(db, otpClient) }
  // Registers the provider's secret as its own single, so it is only resolvable after an
  // OtpProvider is passed in.
  single { (otp: OtpProvider) -> otp.secret }
  single { (secret: OtpSecret, otpClient: OtpClient) ->
    OtpGenerator(secret, otpClient, 100L)
  }
  single { OtpUtils() }
  single { OtpCodec(DefaultCodecEngine()) }
}

/**
 * Koin resolves singles lazily, so the order of this list does not limit get calls across modules.
 */
val appModules = listOf(
  contextModule,
  appCommonModule,
  viewModelModule,
  retrofitModule,
  serviceModule,
  repositoryModule,
  cryptoModule,
  aosFrameWorkModule,
  otpCommonModule
)
