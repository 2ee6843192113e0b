/*
 * Parses HTML with the flag form of Html.fromHtml, available from API 24.
 */
package com.fenvozo.otplib.google.util.compat

import android.text.Html
import android.text.Spanned

/** API 24 and up. */
class NougatPlatformCompat : PlatformCompat {
    override fun fromHtml(source: String): Spanned = Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY)
}
