/*
 * Keeps a single shared Snackbar bound to the root view it was made on. A call with a different
 * view dismisses and drops the old bar and builds a new one. A bar that is still visible or queued
 * only gets new text and duration. Any other bar has its text view restyled and is shown again.
 * Exceptions are caught and logged by message only.
 */
package com.fenvozo.otp.google.support

import android.app.Application
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.fenvozo.otp.google.android.R
import org.koin.core.KoinComponent

object SnackbarUtil : KoinComponent {
    private val application: Application by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<Application>()
    }
    private var snackbar: Snackbar? = null
    private var snackbarRootView: View? = null
    fun showSnackBar(
        view: View,
        text: String,
        duration: Int
    ) {
        try {
            // The comparison is by identity (!==), so only the exact same view object reuses the
            // bar; any other view forces the old bar to be dismissed and rebuilt below.
            if (view !== snackbarRootView && snackbar != null) {
                snackbar!!
                    .dismiss()
                snackbar = null
            }
            if (snackbar == null) {
                snackbarRootView = view
                snackbar = Snackbar.make(view, text, duration)
            }
            // A bar still visible or queued only has its text and duration swapped. Otherwise it
            // takes the new duration, is restyled and shown again.
            if (snackbar!!.isShownOrQueued) {
                snackbar!!.setText(text)
                snackbar!!.duration = duration
            } else {
                snackbar!!.duration = duration
                updateSnackbarText(text)
            }
        } catch (e: Exception) {
            // Only exceptions that carry a message are logged; one with a null message is
            // swallowed without any trace.
            e.message?.let {
                Logger.instance.logError(it)
            }
        }
    }

    private fun updateSnackbarText(text: String) {
        val sbView = snackbar!!.view
        val textView = sbView.findViewById<TextView>(R.id.snackbar_text)
        textView.text = text
        // textAlignment is used only above JELLY_BEAN_MR1 (API 17); API 17 and below fall back to
        // centring through gravity.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        } else {
            textView.gravity = Gravity.CENTER_HORIZONTAL
        }
        textView.textSize = 13.0f
        snackbar!!.show()
    }
}
