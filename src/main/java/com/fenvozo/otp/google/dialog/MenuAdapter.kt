/*
 * Fills the rows of a menu list. It inflates the given row layout when no recycled view is passed
 * in, then sets an icon and a name from each item. Although the adapter is generic, getView reads
 * every non-null item as a MenuListData, so the items are expected to be of that type.
 */
package com.fenvozo.otp.google.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.fenvozo.otp.google.android.R
import java.util.ArrayList

class MenuAdapter<T>
/**
 * 하단 다이얼로그 메뉴 어댑터 생성자.
 *
 * @param context 메뉴 다이얼로그 Activity Context
 * @param layoutId 메뉴 레이아웃 리소스  ID
 * @param items 메뉴 리스트
 */
    (context: Activity, private var layoutId: Int, items: ArrayList<T>) :
    ArrayAdapter<T>(context, layoutId, items) {
    private var mContext: Activity = context
    private val inflater: LayoutInflater
    override fun getView(position: Int, _convertView: View?, parent: ViewGroup?): View {
        var convertView = _convertView
        // A recycled view is reused as it is. A new row is inflated without a parent, so the list
        // attaches it itself.
        if (convertView == null) convertView = inflater.inflate(layoutId, null)

        // For a null item the row is returned unchanged, so a recycled row keeps whatever it last
        // showed.
        if (getItem(position) != null) {
            val menuIcon = convertView?.findViewById<View>(R.id.iv_menu_icon) as? ImageView
            val menuName = convertView?.findViewById<View>(R.id.tv_menu_name) as? TextView

            val menuListData: MenuListData? = getItem(position) as MenuListData

            if (menuListData != null) {
                if (menuIcon != null) {
                    menuIcon.setImageResource(menuListData.iconRes)
                }
                if (menuName != null) {
                    menuName.text = menuListData.mainName
                }
            }
        }
        return convertView!!
    }

    init {
        // Created once from the Activity and reused for every inflation in getView.
        inflater = LayoutInflater.from(mContext)
    }
}
