/*
 * Supplies an OtpDevice as a zero-argument function, resolving it from Koin through the given
 * component whenever it is invoked.
 */
package com.fenvozo.otp.google.otp

import android.content.ComponentCallbacks
import com.fenvozo.otplib.google.otp.OtpDevice
import kotlin.jvm.functions.Function0
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves the OtpDevice from the dependency container's root scope on first use.
class OtpDeviceProvider(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?): Function0<Any> {
  override operator fun invoke(): OtpDevice {
    // Each call does a new lookup, so whether it returns the same instance depends on whether
    // OtpDevice is declared as single or factory.
    return callbacks.getKoin().get(OtpDevice::class, qualifier, parameters)
  }
}
