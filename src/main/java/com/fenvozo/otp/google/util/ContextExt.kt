/*
 * Context extensions that read the installed version name and that store and read values in a
 * named private SharedPreferences file, with putPrefs and getPrefs matched by file name and key.
 */
package com.fenvozo.otp.google.util

import android.content.Context
import android.content.pm.PackageManager
import com.fenvozo.otp.google.support.Logger

fun Context.getAppVersion(): String = try {
    packageManager.getPackageInfo(packageName, 0).versionName
} catch (e: PackageManager.NameNotFoundException) {
    // A missing package is logged and reported as an empty version instead of thrown.
    Logger.instance.logException(e)
    ""
}

fun Context.putPrefs(name: String, key: String, value: Any) {
    // Any type other than String, Boolean, Float, Int or Long matches no branch and is dropped
    // silently; apply() writes asynchronously.
    when (value) {
        is String -> getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).apply()
        is Boolean -> getSharedPreferences(name, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply()
        is Float -> getSharedPreferences(name, Context.MODE_PRIVATE).edit().putFloat(key, value).apply()
        is Int -> getSharedPreferences(name, Context.MODE_PRIVATE).edit().putInt(key, value).apply()
        is Long -> getSharedPreferences(name, Context.MODE_PRIVATE).edit().putLong(key, value).apply()
    }
}

fun Context.getPrefs(name: String, key: String, defaultValue: String): String =
    getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, defaultValue) ?: defaultValue
