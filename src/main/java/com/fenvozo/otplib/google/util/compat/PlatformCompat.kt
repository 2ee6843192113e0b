/*
 * HTML to Spanned, with one implementation per API level range.
 */
package com.fenvozo.otplib.google.util.compat

import android.text.Spanned

interface PlatformCompat {
    fun fromHtml(source: String): Spanned
}
