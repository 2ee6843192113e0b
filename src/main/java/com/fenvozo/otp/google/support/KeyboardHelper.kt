/*
 * Collects app-wide helpers: hiding the soft keyboard, keeping a web view URL and day count as one
 * JSON string in preferences, reading the version name and current time, and building a JSON log
 * record. The log builder pulls device ID, advertising ID, timestamp and version from the private
 * helpers below. It nests the caller's action fields under custom_action_info. loadPreferencesData
 * and savePreferencesData share one preferences file and key, so the JSON field names in both must
 * stay in step.
 */
package com.fenvozo.otp.google.support

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.view.inputmethod.InputMethodManager
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

object KeyboardHelper {
    /**
     * 키보드를 숨김
     *
     * @param activity
     */
    fun hide(activity: Activity) {
        val inputMethodManager: InputMethodManager =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Nothing is hidden when no view has focus or the focused view has no window token.
        if (activity.currentFocus != null) {
            if (activity.currentFocus!!.windowToken != null) {
                inputMethodManager.hideSoftInputFromWindow(
                    activity.currentFocus!!.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
        }
    }

    /**
     * PreferencesData 가져오기
     *
     * @return PreferencesData
     */
    fun loadPreferencesData(context: Context): PreferencesData {
        val pref: SharedPreferences = context.getSharedPreferences("SGS_motp", Context.MODE_PRIVATE)
        val resultValue: String? = pref.getString("SGSMotpPreferencesData", "")
        val data: PreferencesData
        // A missing or empty entry yields a fresh PreferencesData with its default values.
        if (TextUtils.isEmpty(resultValue)) {
            data = PreferencesData()
        } else {
            Logger.logMessage("resultValue = $resultValue")
            // Malformed stored JSON makes this constructor throw JSONException, which is not
            // caught here.
            val jsonObject: JSONObject = JSONObject(resultValue)
            data = PreferencesData()
            // optString gives "" and optInt gives 0 for absent fields, so a record missing either
            // field still loads.
            data.webViewUrl = jsonObject.optString("webViewUrl")
            data.webViewDay = jsonObject.optInt("webViewDay")
            Logger.logMessage("webViewUrl = ${data.webViewUrl}, webViewDay = ${data.webViewDay}")
        }
        return data
    }

    /**
     * PreferencesData 저장
     *
     * @param preferencesData
     */
    fun savePreferencesData(
        context: Context,
        preferencesData: PreferencesData
    ) {
        val pref = context.getSharedPreferences("SGS_motp", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = pref.edit()

        Logger.logMessage("preferencesData vaule = $preferencesData");

        val jsonObject: JSONObject = JSONObject()
        jsonObject.put("webViewUrl", preferencesData.webViewUrl)
        jsonObject.put("webViewDay", preferencesData.webViewDay)
        Logger.logMessage("setPreferencesData vaule = $jsonObject");

        editor.putString("SGSMotpPreferencesData", jsonObject.toString())
        // commit writes synchronously on the calling thread, and its success flag is ignored.
        editor.commit()
    }

    /**
     * @param c
     * @return string
     */
    fun getVersionName(c: Context): String {
        return try {
            // Returns "" only when the package lookup fails.
            c.packageManager.getPackageInfo(c.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.logError(e.toString())
            ""
        }
    }

    /**
     * 현재 시간을 정수로 반환
     * @return
     */
    fun getCurrentTimeAsInt(format: String): Int {
        // The formatted text is parsed as an Int, so the pattern must produce only digits that fit
        // in an Int. For example, "HHmm" at 09:05 gives "0905", then 905. A twelve-digit pattern
        // overflows and throws NumberFormatException.
        return SimpleDateFormat(format, Locale.KOREA).format(Date()).toInt()
    }

    /**
     * 현재 시간을 주어진 형식의 스트링으로 반환
     *
     * @param format
     * @return
     */
    fun formatCurrentTime(format: String): String {
        return try {
            val simpleDateFormat = SimpleDateFormat(format, Locale.KOREA)
            // The Korean locale keeps output independent of device settings. An invalid pattern
            // returns "" instead of throwing.
            simpleDateFormat.format(Date())
        } catch (ex: Exception) {
            Logger.logError(ex.toString())
            ""
        }
    }

    /**
     * 로그 관해 파라메터 세팅
     *
     * @param context
     * @param actionType
     * @param category1
     * @param category2
     * @return
     */
    fun createLogData(
        context: Context,
        actionType: String,
        category1: String,
        category2: String = ""
    ): String {
        val country: String = Locale.getDefault().country

        val customInfoObj: JSONObject = JSONObject()
        customInfoObj.put("action_type", actionType)
        customInfoObj.put("action_category1", category1)
        customInfoObj.put("action_category2", category2)

        val paramsObj: JSONObject = JSONObject()
        paramsObj.put("client_time", getCurrentTimestamp())
        paramsObj.put("app_id", "YOUR_APP_ID")
        paramsObj.put("environment", "live")
        paramsObj.put("log_source_type", "sample_otp_app")
        paramsObj.put("member_no", "0")
        // JSONObject.put with a null value removes the key, so a null Android ID or advertising ID
        // leaves that field out of the record.
        paramsObj.put("device_id", getAndroidId(context))
        paramsObj.put("device_adid", getAdvertisingId(context))
        paramsObj.put("market_game_id", context.packageName)
        paramsObj.put("country", country)
        paramsObj.put("app_publish_ver", getAppVersionName(context))
        paramsObj.put("device_os_name", "android")
        paramsObj.put("device_os_ver", Build.VERSION.RELEASE)
        paramsObj.put("custom_action_info", customInfoObj)

        return paramsObj.toString()
    }

    @SuppressLint("HardwareIds")
    private fun getAndroidId(context: Context): String? {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    private fun getAdvertisingId(context: Context): String? {
        // This call blocks, and on the main thread it throws IllegalStateException. As with
        // unavailable or failing Play services, the result there is "".
        val adInfo: AdvertisingIdClient.Info? = try {
            AdvertisingIdClient.getAdvertisingIdInfo(context)
        } catch (ie: IllegalStateException) {
            return ""
        } catch (e: GooglePlayServicesRepairableException) {
            return ""
        } catch (e: IOException) {
            return ""
        } catch (e: GooglePlayServicesNotAvailableException) {
            return ""
        }

        return adInfo?.id
    }

    private fun getCurrentTimestamp(): String {
        val date = Date(System.currentTimeMillis())
        // Uses the device's default locale, unlike the Korean locale in the public time helpers.
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date)
    }

    private fun getAppVersionName(context: Context): String {
        var versionName = ""
        try {
            val pInfo = context.packageManager.getPackageInfo(
                context.packageName,
                0
            )
            // A null versionName becomes "", so this helper never returns null.
            versionName = pInfo.versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return versionName
    }
}
