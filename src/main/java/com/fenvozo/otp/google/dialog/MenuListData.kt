package com.fenvozo.otp.google.dialog

/**
 * One menu row: iconRes is a drawable resource id and mainName is the label text.
 */
class MenuListData(
    /**
     * 메뉴 이미지 Resource ID 값
     *
     * @return 이미지 Resource ID (기존 R파일 ID)
     */
    val iconRes: Int,
    /**
     * 메뉴 이름
     *
     * @return 메뉴 Text
     */
    val mainName: String
)
