/*
 * Groups stateless UI helpers around two pieces of shared state: the last dialog opened through
 * the error paths and the last toast shown. An error code from a caller is mapped to a message
 * string. The code then picks either a single-button OK-style dialog or a move-home dialog, and
 * both go through the five-argument showDialog. A new toast always cancels the previous one. The
 * rest are independent bitmap and colour utilities: centre crop, circular clip, RenderScript blur
 * and linear colour blending.
 */
package com.fenvozo.otp.google.support

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.Rect
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import com.pridarix.motplib.util.LogUtil
import com.fenvozo.otp.google.android.R
import com.fenvozo.otp.google.dialog.CustomDialog
import com.fenvozo.otp.google.dialog.DialogData
import kotlin.math.min

object UiHelper {
    /**
     * Assigned only by showMoveHomeDialog and showOkDialog; the public showDialog overloads return
     * their dialog without updating this field.
     */
    var dialog: CustomDialog? = null
    /**
     * Holds the most recent toast so showToast can cancel it before making the next one.
     */
    private var toast: Toast? = null

    fun showErrorDialog(retValue: String, act: Activity, listener: View.OnClickListener) {
        // Each listed code maps to its own string resource, and any other value falls to
        // reuse_error with the raw code appended. For example, "55" yields the reuse_error text
        // followed by "[55]".
        val msg = when (retValue) {
            "01" -> act.getString(R.string.error_01)
            "10" -> act.getString(R.string.error_10)
            "25" -> act.getString(R.string.error_25)
            "30" -> act.getString(R.string.error_30)
            "41" -> act.getString(R.string.error_41)
            "60" -> act.getString(R.string.error_60)
            "61" -> act.getString(R.string.error_61)
            "62" -> act.getString(R.string.error_62)
            "66" -> act.getString(R.string.error_66)
            "67" -> act.getString(R.string.error_67)
            "71" -> act.getString(R.string.error_71)
            "72" -> act.getString(R.string.error_72)
            "73" -> act.getString(R.string.error_73)
            "74" -> act.getString(R.string.error_74)
            "97" -> act.getString(R.string.error_97)
            "98" -> act.getString(R.string.error_98)
            "99" -> act.getString(R.string.error_99)
            "network" -> act.getString(R.string.network_error)
            else -> act.getString(R.string.reuse_error) + "[" + retValue + "]"
        }

        // Only 10, 61, 62 and network get an OK dialog with a code-specific button label. Every
        // other code, including unknown ones, gets the move-home dialog.
        when (retValue) {
            "10", "61", "62", "network" -> {
                val okMsg = if (retValue == "10") {
                    act.getString(R.string.exchangekeyreuse_move_home)
                } else if (retValue == "61") {
                    act.getString(R.string.confirm)
                } else if (retValue == "62") {
                    act.getString(R.string.exchangekeyreuse_new_request)	/* 62 새로 하기 요청*/
                } else {
                    act.getString(R.string.ok)
                }
                showOkDialog(msg, act, listener, okMsg)
            }
            else -> {
                showMoveHomeDialog(msg, act, listener)
            }
        }
    }

    /**
     * Toast 출력
     *
     * @param c
     * @param text
     */
    fun showToast(c: Context, text: String) {
        // Cancelling first means a burst of calls shows only the latest text instead of a chain of
        // queued toasts.
        if (toast != null) {
            toast!!.cancel()
        }

        toast = Toast.makeText(c, text, Toast.LENGTH_SHORT)
        if (toast != null) {
            toast!!.show()
        }

    }

    /**
     * The shorter overloads supply the ok label, a null listener and no animation where those are
     * not given, then delegate to the five-argument version.
     */
    fun showDialog(
        context: Context,
        contentText: DialogData
    ): CustomDialog? {
        return showDialog(context, contentText, context.getString(R.string.ok), null, false)
    }

    fun showDialog(
        context: Context,
        contentText: DialogData,
        listener: View.OnClickListener?
    ): CustomDialog? {
        return showDialog(context, contentText, context.getString(R.string.ok), listener, false)
    }

    fun showDialog(
        context: Context,
        contentText: DialogData,
        isAnim: Boolean
    ): CustomDialog? {
        return showDialog(context, contentText, context.getString(R.string.ok), null, isAnim)
    }

    fun showDialog(
        context: Context,
        contentText: DialogData,
        okText: String,
        listener: View.OnClickListener?,
        isAnim: Boolean
    ): CustomDialog? {
        val customDialog =
            CustomDialog(
                context,
                contentText,
                okText,
                listener,
                isAnim
            )
        // A failure while showing is only printed; the constructed dialog is still returned, so
        // the caller may hold a dialog that is not on screen.
        try {
            customDialog.setCancelable(false)
            customDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return customDialog
    }

    /**
     * Two-button form with the ok label on the left and cancel2 on the right.
     */
    fun showDialog(
        context: Context,
        contentText: DialogData,
        leftOnClickListener: View.OnClickListener,
        rightOnClickListener: View.OnClickListener
    ): CustomDialog? {
        return showDialog(
            context,
            contentText,
            context.getString(R.string.ok),
            context.getString(R.string.cancel2),
            leftOnClickListener,
            rightOnClickListener
        )
    }

    fun showDialog(
        context: Context,
        contentText: DialogData,
        leftText: String,
        rightText: String,
        leftOnClickListener: View.OnClickListener,
        rightOnClickListener: View.OnClickListener
    ): CustomDialog? {
        val customDialog =
            CustomDialog(context, contentText, leftText, rightText, leftOnClickListener, rightOnClickListener)
        try {
            customDialog.setCancelable(false)
            customDialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return customDialog
    }

    fun showKeyboard(c: Context, et: EditText) {
        // The as? cast yields null when the service is absent or of another type, and then no
        // keyboard is requested.
        val imm = c.getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT)
    }

    fun cropCenterBitmap(src: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
        val src_w = src.width
        val src_h = src.height

        // When the source is smaller than both limits, the same object is returned rather than a
        // copy.
        if (src_w < maxWidth && src_h < maxHeight) {
            return src
        }

        // Each axis is cropped only if it exceeds its limit, keeping the middle. For example, a
        // 200x100 source with limits 150x150 gives left 25, top 0 and a 150x100 result.
        val left = if (src_w > maxWidth) (src_w - maxWidth) / 2 else 0
        val top = if (src_h > maxHeight) (src_h - maxHeight) / 2 else 0

        val bmp = Bitmap.createBitmap(
            src, left, top,
            if (maxWidth > src_w) src_w else maxWidth,
            if (maxHeight > src_h) src_h else maxHeight
        )
        LogUtil.logMessage("cropCenterBitmap done")
        return bmp
    }

    fun getRoundedShape(scaleBitmapImage: Bitmap): Bitmap {
        val targetWidth = scaleBitmapImage.getWidth()
        val targetHeight = scaleBitmapImage.getHeight()
        val targetBitmap = Bitmap.createBitmap(
            targetWidth,
            targetHeight, Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(targetBitmap)
        val path = Path()
        // The radius is half the shorter side, so a non-square bitmap keeps a circle touching its
        // shorter edges. Pixels outside the circle stay transparent, as the new ARGB_8888 bitmap
        // starts that way. For example, 100x60 gives centre (49.5, 29.5) and radius 30.
        path.addCircle(
            (targetWidth - 1) / 2.toFloat(),
            (targetHeight - 1) / 2.toFloat(),
            min(targetWidth.toFloat(), targetHeight.toFloat()) / 2,
            Path.Direction.CCW
        )

        canvas.clipPath(path)
        canvas.drawBitmap(
            scaleBitmapImage,
            Rect(0, 0, scaleBitmapImage.width, scaleBitmapImage.height),
            Rect(0, 0, targetWidth, targetHeight), null
        )
        // The input bitmap is recycled here, so callers must not draw or read it after this
        // returns.
        if (!scaleBitmapImage.isRecycled) {
            scaleBitmapImage.recycle()
        }
        LogUtil.logMessage("getRoundedShape done")
        return targetBitmap
    }

    /**
     * The blur is written back into sentBitmap, and that same object is returned.
     * ScriptIntrinsicBlur accepts only radii greater than 0 and at most 25.
     */
    fun blurBitmap(context: Context, sentBitmap: Bitmap, radius: Float): Bitmap {
        val rs = RenderScript.create(context)

        val input = Allocation.createFromBitmap(rs, sentBitmap)
        val output = Allocation.createTyped(rs, input.type)
        val script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
        script.setRadius(radius)
        script.setInput(input)
        script.forEach(output)
        output.copyTo(sentBitmap)
        // Each call creates and then releases its own RenderScript context and allocations, so
        // nothing is kept between blurs.
        input.destroy()
        output.destroy()
        script.destroy()
        rs.destroy()
        return sentBitmap
    }

    /**
     * Each channel is mixed linearly: ratio 0 yields color1 and ratio 1 yields color2. Alpha is
     * discarded because Color.rgb builds an opaque colour. For example, black and white at 0.5
     * give 127 per channel, since 127.5 is truncated.
     */
    fun blendColors(color1: Int, color2: Int, ratio: Float): Int {
        val inverseRatio = 1 - ratio;
        val r = Color.red(color2) * ratio + Color.red(color1) * inverseRatio;
        val g = Color.green(color2) * ratio + Color.green(color1) * inverseRatio;
        val b = Color.blue(color2) * ratio + Color.blue(color1) * inverseRatio;
        return Color.rgb(r.toInt(), g.toInt(), b.toInt())
    }

    /**
     * The message becomes title1, and the single button carries the move-home label; the result
     * replaces the shared dialog field.
     */
    fun showMoveHomeDialog(title: String, act: Activity, listener: View.OnClickListener) {
        val data = DialogData()
        data.title1 = title
        dialog = showDialog(act, data, act.getString(R.string.exchangekeyreuse_move_home), listener, false)
    }

    /**
     * Same as the move-home variant, but the caller chooses the button label through okMsg.
     */
    fun showOkDialog(title: String, act: Activity, listener: View.OnClickListener, okMsg: String) {
        val data = DialogData()
        data.title1 = title
        dialog = showDialog(act, data, okMsg, listener, false)
    }
}
