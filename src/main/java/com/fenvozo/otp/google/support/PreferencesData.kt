/*
 * Holds a web view URL and a day count, and prints both fields in toString.
 */
package com.fenvozo.otp.google.support

class PreferencesData {
    var webViewUrl: String? = ""
    var webViewDay: Int = 0

    override fun toString(): String {
        return "PreferencesData{" +
                "webViewUrl='" + webViewUrl + '\'' +
                ", webViewDay='" + webViewDay + '\'' +
                '}'
    }
}
