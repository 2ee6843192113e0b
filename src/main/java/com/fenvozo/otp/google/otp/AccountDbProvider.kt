package com.fenvozo.otp.google.otp

import android.content.ComponentCallbacks
import com.fenvozo.otplib.google.otp.AccountDb
import kotlin.jvm.functions.Function0

// Resolves the AccountDb from the dependency container's root scope on first use.
class AccountDbProvider(private val callbacks: ComponentCallbacks, private val qualifier: f.a.b.j.a_2?, private val parameters: Function0<Any>?): Function0<Any> {
  /**
   * This class keeps no instance, so each call repeats the lookup and any reuse comes from the
   * container.
   */
  override operator fun invoke(): AccountDb {
    return f.a.a.b.a.a_2.a(callbacks).e().c().a(AccountDb::class, qualifier, parameters)
  }
}
