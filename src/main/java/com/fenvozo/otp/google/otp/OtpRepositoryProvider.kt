package com.fenvozo.otp.google.otp

import android.content.ComponentCallbacks
import com.fenvozo.otplib.google.otp.OtpRepository
import kotlin.jvm.functions.Function0

// Resolves the OtpRepository from the dependency container's root scope on first use.
class OtpRepositoryProvider(private val callbacks: ComponentCallbacks, private val qualifier: f.a.b.j.a_2?, private val parameters: Function0<Any>?): Function0<Any> {
  /**
   * This class keeps no instance, so each call repeats the lookup, passing a null qualifier or
   * parameters unchanged.
   */
  override operator fun invoke(): OtpRepository {
    return f.a.a.b.a.a_2.a(callbacks).e().c().a(OtpRepository::class, qualifier, parameters)
  }
}
