/*
 * Confirms the pending JavaScript dialog on click, whichever button index is reported.
 */
package com.fenvozo.otp.google.otp

import android.content.DialogInterface
import android.webkit.JsResult

internal class JsConfirmListener(private val result: JsResult?) : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface?, which: Int) {
    result?.confirm()
  }
}
