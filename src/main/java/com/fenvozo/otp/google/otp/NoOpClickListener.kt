/*
 * A shared singleton view click handler whose onClick ignores every click.
 */
package com.fenvozo.otp.google.otp

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
  override fun onClick(v: View?) {
  }
}
