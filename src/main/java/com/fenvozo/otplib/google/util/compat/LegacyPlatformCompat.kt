/*
 * Parses HTML with the one-argument Html.fromHtml, deprecated from API 24.
 */
package com.fenvozo.otplib.google.util.compat

import android.text.Html
import android.text.Spanned

/** Below API 24. */
class LegacyPlatformCompat : PlatformCompat {
    @Suppress("DEPRECATION")
    override fun fromHtml(source: String): Spanned = Html.fromHtml(source)
}
