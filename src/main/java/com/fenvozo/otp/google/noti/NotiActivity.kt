/*
 * Shows a web page in a WebView under a top bar, taking the page URL and a title string resource
 * from the starting intent's extras. initViews configures the WebView and installs two inner
 * clients before loading. MyWebViewClient shows a progress dialog when a page starts and dismisses
 * it when the page finishes or an SSL error arrives. MyWebChromeClient replaces JavaScript alert
 * and confirm with native dialogs, and each dialog button passes the user's choice to the JsResult
 * it was built with, which lets the page script continue.
 */
package com.fenvozo.otp.google.noti

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.TextView
import com.fenvozo.otp.google.android.R
import com.fenvozo.otp.google.base.activity.BaseActivity
import com.fenvozo.otp.google.android.R.id as ResourceIds
import com.fenvozo.otp.google.support.Logger

class NotiActivity : BaseActivity() {

    /**
     * Ties the BaseActivity progress dialog to page loading, and clears history on every finish so
     * that no earlier pages stay on the back stack.
     */
    inner class MyWebViewClient : WebViewClient() {

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)

            showProgressDialog(false)

        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)

            dismissProgressDialog()

            // Any failure in the lookup or in clearHistory is logged instead of thrown, so the
            // finish callback completes.
            try {
                findViewById<WebView>(ResourceIds.wvOtp).clearHistory()
            } catch (e: Exception) {
                Logger.logError(e.toString())
            }
        }

        /**
         * The super call keeps WebViewClient's default handling, which cancels the load; this
         * override only dismisses the dialog and logs the error.
         */
        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            super.onReceivedSslError(view, handler, error)
            dismissProgressDialog()
            Logger.logError("onReceivedSslError")
        }

    }

    /**
     * Each listener holds the JsResult of one dialog and answers it exactly once, when its button
     * is pressed.
     */
    inner class MyWebChromeClient : WebChromeClient() {

        private inner class JsAlertOkListener internal constructor(private val result: JsResult) : DialogInterface.OnClickListener {

            override fun onClick(dialog: DialogInterface?, which: Int) {
                result.confirm()
            }
        }

        private inner class JsConfirmOkListener internal constructor(private val result: JsResult) : DialogInterface.OnClickListener {

            override fun onClick(dialog: DialogInterface?, which: Int) {
                result.confirm()
            }
        }

        /**
         * Cancel makes the page's confirm() call return false, and the OK listener above makes it
         * return true.
         */
        private inner class JsConfirmCancelListener internal constructor(private val result: JsResult) : DialogInterface.OnClickListener {

            override fun onClick(dialog: DialogInterface?, which: Int) {
                result.cancel()
            }
        }

        /**
         * Returning true tells the WebView that the alert is handled here, so it shows no dialog
         * of its own; no dialog is built while the activity is finishing.
         */
        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {

            if (!this@NotiActivity.isFinishing) {

                val builder = AlertDialog.Builder(this@NotiActivity)
                // Because the dialog is not cancelable, back presses and outside taps cannot close
                // it, so it is answered only through its button.
                builder
                        .setTitle("알림")
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, JsAlertOkListener(result))
                        .setCancelable(false)
                        .create()
                        .show()
            }

            return true
        }

        /**
         * Works like onJsAlert, but it has two buttons: OK confirms and Cancel cancels the same
         * JsResult.
         */
        override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean {

            if (!this@NotiActivity.isFinishing) {

                val builder = AlertDialog.Builder(this@NotiActivity)
                builder
                        .setTitle("알림")
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, JsConfirmOkListener(result))
                        .setNegativeButton(android.R.string.cancel, JsConfirmCancelListener(result))
                        .setCancelable(false)
                        .create()
                        .show()
            }

            return true
        }

    }

    /**
     * Reads two extras: "title" as a string resource id (0 when the extras or the key are missing)
     * and "url" as the page to load.
     */
    private fun initViews() {
        val bundle = intent?.extras
        val title = bundle?.getInt("title") ?: 0
        val url = bundle?.getString("url")

        findViewById<View>(ResourceIds.viewTopNavigation).findViewById<TextView>(ResourceIds.tvTitle).setText(getString(title))
        findViewById<View>(ResourceIds.viewTopNavigation).findViewById<TextView>(ResourceIds.tvTitle).visibility = View.VISIBLE
        findViewById<View>(ResourceIds.viewTopNavigation).findViewById<ImageButton>(ResourceIds.ibClose).visibility = View.VISIBLE
        findViewById<View>(ResourceIds.viewTopNavigation).findViewById<ImageButton>(ResourceIds.ibClose).setOnClickListener {
            finish()
        }

        /**
         * Webview 설정
         * **/
        findViewById<WebView>(ResourceIds.wvOtp).settings.javaScriptEnabled = true
        // LOAD_NO_CACHE sends every load to the network instead of using cached copies.
        findViewById<WebView>(ResourceIds.wvOtp).settings.setCacheMode(WebSettings.LOAD_NO_CACHE)
        findViewById<WebView>(ResourceIds.wvOtp).setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY)
        findViewById<WebView>(ResourceIds.wvOtp).settings.useWideViewPort = true
        // The mixed-content and third-party cookie settings need API 21, and the encoding and
        // cookie acceptance are set inside the same block, so older versions keep their defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById<WebView>(ResourceIds.wvOtp).settings.defaultTextEncodingName = "EUC-KR"
            // MIXED_CONTENT_NEVER_ALLOW blocks plain http resources inside https pages.
            findViewById<WebView>(ResourceIds.wvOtp).settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            CookieManager.getInstance().setAcceptCookie(true)
            CookieManager.getInstance().setAcceptThirdPartyCookies(findViewById<WebView>(ResourceIds.wvOtp), true)
        }
        // The clients are installed before loadUrl so that the first page's start and finish
        // callbacks already reach them.
        findViewById<WebView>(ResourceIds.wvOtp).webViewClient = MyWebViewClient()
        findViewById<WebView>(ResourceIds.wvOtp).webChromeClient = MyWebChromeClient()
        findViewById<WebView>(ResourceIds.wvOtp).requestFocus()

        findViewById<WebView>(ResourceIds.wvOtp).loadUrl(url)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initViews depends on this layout being set first, since it looks up every view by id.
        setContentView(R.layout.activity_noti)

        initViews()
    }

}
