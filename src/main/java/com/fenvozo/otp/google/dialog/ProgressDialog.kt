package com.fenvozo.otp.google.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import com.fenvozo.otp.google.android.R

/**
 * Progress dialog that cannot be cancelled; dimmed chooses between a clear background and a 0.3
 * dim.
 */
class ProgressDialog(context: Context?, dimmed: Boolean) :
    Dialog(context, android.R.style.Theme_Translucent_NoTitleBar) {

    private val dimmed: Boolean

    /**
     * ProgressBar Dimmed Setting
     *
     * <pre>
     * 프로그래스바 다이얼로그에 다른 UI가 얼마나 진한 멍도로 투입될지 설정한다.
     * isDimmed가 true이면 뒤에가 보이고 false일 경우 뒤에는 진한색으로 감싸진다.
    </pre> *
     *
     * @param isDimmed 프로그래스바 다이얼로그의 색 강도 설정
     */
    @SuppressLint("WrongConstant")
    fun setDimmed(isDimmed: Boolean) {
        // Replaces all window attributes with a fresh set; isDimmed true gives dim 0.0, so the
        // screen behind stays fully visible despite the name.
        val wl = WindowManager.LayoutParams()
        wl.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
        if (isDimmed) {
            wl.dimAmount = 0.0f
        } else {
            wl.dimAmount = 0.3f
        }
        window.attributes = wl
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDimmed(dimmed)
        // Not cancellable, so back presses and outside touches leave it open; it must be closed in
        // code.
        setCancelable(false)
        setContentView(R.layout.layout_progressbar_dialog)
    }
    /**
     * ProgressDialog 생성자
     *
     * <pre>
     * 프로그래스바 다이얼로그를 화면에 출력하기 위해
     * 컨스트럭션시 dimmed에 따라 다른 UI로 화면에 출력한다.
    </pre> *
     *
     * @param context 프로그래스바 다이얼로그를 보이기 위한 context
     * @param dimmed 프로그래스 바가 진행하면 프로그래스 바 후면은 어느정도의 색으로 채울지 결정
     */
    init {
        this.dimmed = dimmed
    }
}
