/*
 * Shows a modal message window built from a DialogData, with either one confirm button or a left
 * and right button pair, depending on which constructor was used. The constructors only store
 * texts, listeners and the button mode. onCreate then sets the dim, adds lock-screen window flags,
 * inflates the layout and calls setView, which fills the image, titles, sub text and buttons.
 * Every button closes the window first, logging any exception, and only then passes the click to
 * the caller's listener. When an animated image is requested, its animation runs only while the
 * window has focus.
 */
package com.fenvozo.otp.google.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fenvozo.otp.google.android.R
import com.fenvozo.otp.google.support.Logger

class CustomDialog : Dialog {
    /**
     * Read only when setView runs, so a replacement DialogData takes effect only if it is assigned
     * before the dialog is first created.
     */
    var contentText: DialogData
    private var okText: String? = null
    private var leftText: String? = null
    private var rightText: String? = null
    /**
     * Fixed by the constructor: the single-button constructor sets BUTTON1 and the two-button
     * constructor sets BUTTON2. It decides which button row setView reveals.
     */
    private var dialogType: DialogType
    private var okOnClickListener: View.OnClickListener? = null
    private var leftOnClickListener: View.OnClickListener? = null
    private var rightOnClickListener: View.OnClickListener? = null
    /**
     * Assigned only in BUTTON1 mode during setView, so it stays null for two-button dialogs and
     * before the dialog is created.
     */
    var okButton: Button? = null

    /**
     * Set only when isAnim is true and an image resource is given; onWindowFocusChanged starts and
     * stops it.
     */
    private var anim: AnimationDrawable? = null
    /**
     * The two-button constructor never sets this, so it stays false unless the public property is
     * changed before setView runs.
     */
    var isAnim = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before addFlags because it assigns a whole new attributes object; the keyguard
        // flags added next are then merged into it rather than replaced.
        setAllTranslucent(false)

        // Lets the dialog appear over the lock screen, dismiss the keyguard and turn the screen
        // on.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        )
        setContentView(R.layout.layout_common_dialog)
        // Must follow setContentView, because setView looks up every view in the inflated layout.
        setView()
    }

    @SuppressLint("WrongConstant")
    fun setAllTranslucent(setAllTranslucent: Boolean) {
        // true gives a dimAmount of 0, so the background is not darkened; false dims it to 0.7.
        val wl = WindowManager.LayoutParams()
        wl.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        if (setAllTranslucent) {
            wl.dimAmount = 0f
        } else {
            wl.dimAmount = 0.7f
        }
        window.attributes = wl
    }

    /**
     * Starting on focus gain and stopping on focus loss keeps the frame animation running only
     * while this window is in front.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (anim != null) {
            if (hasFocus) {
                anim!!.start()
            } else {
                anim!!.stop()
            }
        }
    }

    /**
     * CustomDialog 생성자.
     *
     * @param context 창을 생성할 Context
     * @param contentText 창의 제목과 부제목 내용
     * @param okText 응답 버튼 Label
     * @param okOnClickListener 응답버튼 Listener
     * @param isAnim 애니메이션 여부 설정
     */
    constructor(
        context: Context?,
        contentText: DialogData,
        okText: String?,
        okOnClickListener: View.OnClickListener?,
        isAnim: Boolean
    ) : super(context, android.R.style.Theme_Translucent_NoTitleBar) {
        this.contentText = contentText
        this.okText = okText
        this.okOnClickListener = okOnClickListener
        dialogType = DialogType.BUTTON1
        this.isAnim = isAnim
    }

    /**
     * CustomDialog 생성자.
     *
     * @param context 창을 생성할 Context
     * @param contentText 창의 제목과 부제목 내용
     * @param leftText 좌측응답 버튼 Label
     * @param rightText 우측응답 버튼 Label
     * @param leftOnClickListener 좌측응답버튼 Listener
     * @param rightOnClickListener 우측응답버튼 LIstener
     */
    constructor(
        context: Context?,
        contentText: DialogData,
        leftText: String?,
        rightText: String?,
        leftOnClickListener: View.OnClickListener?,
        rightOnClickListener: View.OnClickListener?
    ) : super(context, android.R.style.Theme_Translucent_NoTitleBar) {
        this.contentText = contentText
        this.leftText = leftText
        this.rightText = rightText
        this.leftOnClickListener = leftOnClickListener
        this.rightOnClickListener = rightOnClickListener
        dialogType = DialogType.BUTTON2
    }

    fun setView() {
        // -1 is the DialogData default and means no image. With isAnim set, the resource must be
        // an AnimationDrawable for the cast below to succeed.
        if (contentText.imageRes != -1) {
            val iv= findViewById<ImageView>(R.id.iv_dialog_content_title)
            iv.setImageResource(contentText.imageRes)
            iv.visibility = View.VISIBLE
            if(isAnim){
                anim = iv.drawable as AnimationDrawable
            }
        }

        //타이틀
        if (contentText.title1 != null && !TextUtils.isEmpty(contentText.title1)) {
            val title = findViewById<TextView>(R.id.tv_dialog_content_title_1)
            title.text = contentText.title1
        }
        // Unlike title3, title2 is hidden explicitly when it is empty; title3 is only ever made
        // visible.
        if (contentText.title2 != null && !TextUtils.isEmpty(contentText.title2)) {
            val title2 = findViewById<TextView>(R.id.tv_dialog_content_title_2)
            title2.text = contentText.title2
            title2.visibility = View.VISIBLE
        }else{
            findViewById<TextView>(R.id.tv_dialog_content_title_2).visibility = View.GONE
        }
        if (contentText.title3 != null && !TextUtils.isEmpty(contentText.title3)) {
            val title3 = findViewById<TextView>(R.id.tv_dialog_content_title_3)
            title3.text = contentText.title3
            title3.visibility = View.VISIBLE
        }
        //서브 텍스트.
        if (contentText.sub != null && !TextUtils.isEmpty(contentText.sub)) {
            val sub = findViewById<TextView>(R.id.tv_dialog_content_sub)
            sub.text = contentText.sub
            sub.visibility = View.VISIBLE
        }else if(contentText.spanText != null && !TextUtils.isEmpty(contentText.spanText)){
            val sub = findViewById<TextView>(R.id.tv_dialog_content_sub)
            sub.text = contentText.spanText
            sub.visibility = View.VISIBLE
        }

        when (dialogType) {
            DialogType.BUTTON1 -> {
                val button1Layout = findViewById<LinearLayout>(R.id.button1_linear_layout)
                button1Layout.visibility = View.VISIBLE
                okButton = findViewById(R.id.btn_ok)
                okButton?.text = okText
                // Dismissing first closes the window before the caller's code runs. A failing
                // dismiss is only logged, so the listener is still called; with a null listener
                // the click only closes the window.
                okButton?.setOnClickListener { view ->
                    try {
                        dismiss()
                    } catch (e: Exception) {
                        Logger.logError(e.toString())
                    }
                    if (okOnClickListener != null) {
                        okOnClickListener!!.onClick(view)
                    }
                }
            }

            DialogType.BUTTON2 -> {
                val button2Layout = findViewById<LinearLayout>(R.id.button2_linear_layout)
                button2Layout.visibility = View.VISIBLE

                val leftButton = findViewById<Button>(R.id.btn_left)
                val rightButton = findViewById<Button>(R.id.btn_right)
                leftButton.text = leftText
                rightButton.text = rightText
                // The left and right buttons follow the same order as the OK button: dismiss, log
                // any failure, then call the matching listener if it is set.
                leftButton.setOnClickListener { view ->
                    try {
                        dismiss()
                    } catch (e: Exception) {
                        Logger.logError(e.toString())
                    }
                    if (leftOnClickListener != null) {
                        leftOnClickListener!!.onClick(view)
                    }
                }
                rightButton.setOnClickListener { view ->
                    try {
                        dismiss()
                    } catch (e: Exception) {
                        Logger.logError(e.toString())
                    }
                    if (rightOnClickListener != null) {
                        rightOnClickListener!!.onClick(view)
                    }
                }
            }
        }
    }

    enum class DialogType {
        BUTTON1,
        BUTTON2
    }

}
