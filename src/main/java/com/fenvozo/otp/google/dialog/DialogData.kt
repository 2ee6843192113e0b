/*
 * Holds what CustomDialog.setView reads to build its content. An imageRes of -1 and null or empty
 * strings mean that part is not filled in, and sub is used ahead of spanText. toString lists every
 * field for logging.
 */
package com.fenvozo.otp.google.dialog

import android.text.SpannableStringBuilder

class DialogData {
    /**
     * 이미지 Resource
     */
    var imageRes = -1
    /**
     * 메인 텍스트.
     */
    var title1: String? = null
    /**
     * 서브 텍스트
     */
    var title2: String? = null
    var title3: String? = null
    var sub: String? = null
    var spanText: SpannableStringBuilder? = null
    override fun toString(): String {
        return "DialogData{" +
                "imgRes='" + imageRes + '\'' +
                ", title1='" + title1 + '\'' +
                ", title2='" + title2 + '\'' +
                ", title3='" + title3 + '\'' +
                ", sub='" + sub + '\'' +
                ", subSpanStrBuilder='" + spanText + '\'' +
                '}'
    }
}
