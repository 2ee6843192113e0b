/*
 * Each function builds an explicit Intent for one screen and starts it from the given Context. A
 * null context makes the call do nothing, because startActivity goes through a safe call, though
 * the Intent is still built.
 */
package com.fenvozo.otp.google.util

import android.content.Context
import android.content.Intent
import com.fenvozo.otp.google.menu.MenuFragmentActivity
import com.fenvozo.otp.google.otp.OtpActivity
import com.fenvozo.otp.google.reuse.OtpReuseActivity
import com.fenvozo.otp.google.reuse.request.OtpReuseRequestActivity
import com.fenvozo.otp.google.serial.OtpSerialActivity
import com.fenvozo.otp.google.serial.OtpSerialViewActivity
import com.fenvozo.otp.google.start.OtpStartActivity

//Menu
fun startMenuActivity(context: Context?) {
    val intent = Intent(context, MenuFragmentActivity::class.java)
    context?.startActivity(intent)
}

fun startOtpActivity(context: Context?) {
    val intent = Intent(context, OtpActivity::class.java).apply {
        // Clears the existing task and starts OtpActivity as the root of a new one, so Back leaves
        // the app instead of returning to earlier screens; every other helper here pushes onto the
        // current stack.
        flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
    }
    context?.startActivity(intent)
}

fun startOtpSerialActivity(context: Context?) {
    val intent = Intent(context, OtpSerialActivity::class.java)
    context?.startActivity(intent)
}

fun startOtpSerialViewActivity(context: Context?) {
    val intent = Intent(context, OtpSerialViewActivity::class.java)
    context?.startActivity(intent)
}

fun startOtpStartActivity(context: Context?) {
    val intent = Intent(context, OtpStartActivity::class.java)
    context?.startActivity(intent)
}

fun startOtpReuseActivity(context: Context?) {
    val intent = Intent(context, OtpReuseActivity::class.java)
    context?.startActivity(intent)
}

fun startOtpReuseRequestActivity(context: Context?) {
    val intent = Intent(context, OtpReuseRequestActivity::class.java)
    context?.startActivity(intent)
}
