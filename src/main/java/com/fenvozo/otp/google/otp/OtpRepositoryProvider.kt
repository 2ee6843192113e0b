/*
 * Supplies an OtpRepository as a zero-argument function, resolving it from Koin through the given
 * component on each call.
 */
package com.fenvozo.otp.google.otp

import android.content.ComponentCallbacks
import com.fenvozo.otplib.google.otp.OtpRepository
import kotlin.jvm.functions.Function0
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the OtpRepository from the dependency container's root scope on first use.
class OtpRepositoryProvider(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?): Function0<Any> {
  override operator fun invoke(): OtpRepository {
    // The qualifier and parameters are passed through unchanged, so a named OtpRepository
    // definition is used only when a qualifier is given.
    return callbacks.getKoin().get(OtpRepository::class, qualifier, parameters)
  }
}
