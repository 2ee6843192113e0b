/*
 * Builds a menu screen with a top bar holding a title and a close button, a three-row list, and a
 * footer showing the app version name. initViews fills the list in a fixed order, and onItemClick
 * maps the tapped row position back to an action, so the order of the add calls and the when
 * branches must stay in step. Row 0 opens the serial view screen, row 1 composes a feedback e-mail
 * through sendMail, and row 2 opens the reuse request screen.
 */
package com.fenvozo.otp.google.menu

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView
import com.fenvozo.otp.google.android.R
import com.fenvozo.otp.google.base.activity.BaseActivity
import com.fenvozo.otp.google.android.R.id as ResourceIds
import com.fenvozo.otp.google.dialog.MenuAdapter
import com.fenvozo.otp.google.dialog.MenuListData
import com.fenvozo.otp.google.support.KeyboardHelper
import com.fenvozo.otp.google.util.startOtpReuseRequestActivity
import com.fenvozo.otp.google.util.startOtpSerialViewActivity
import java.util.Locale

class MenuFragmentActivity : BaseActivity(), AdapterView.OnItemClickListener {

    /**
     * Must run after setContentView in onCreate, because every view here is looked up by id in the
     * inflated layout.
     */
    private fun initViews() {
        /**
         * 상단 네비게이션 레이아웃
         * **/
        findViewById<View>(ResourceIds.viewTopNavigation).findViewById<TextView>(ResourceIds.tvTitle).setText(getString(R.string.menu))
        findViewById<View>(ResourceIds.viewTopNavigation).findViewById<TextView>(ResourceIds.tvTitle).visibility = View.VISIBLE
        findViewById<View>(ResourceIds.viewTopNavigation).findViewById<ImageButton>(ResourceIds.ibClose).visibility = View.VISIBLE
        findViewById<View>(ResourceIds.viewTopNavigation).findViewById<ImageButton>(ResourceIds.ibClose).setOnClickListener {
            finish()
        }

        /**
         * 메뉴 설정
         * **/
        val menuListData = ArrayList<MenuListData>()
        // The list index decides the action: this entry is position 0, the next is 1 and the last
        // is 2, matching the branches in onItemClick.
        menuListData.add(MenuListData(R.drawable.icon_menu_01, getString(R.string.menu_serial)))
        menuListData.add(MenuListData(R.drawable.icon_menu_03, getString(R.string.menu_feedback)))
        menuListData.add(MenuListData(R.drawable.icon_menu_04, getString(R.string.menu_reuse)))
        // Each MenuListData pairs an icon drawable with its label string, and the adapter uses the
        // given row layout for every entry.
        val menuListAdapter = MenuAdapter(this, R.layout.layout_menu_list_data, menuListData)
        findViewById<ListView>(ResourceIds.lvMenu).setAdapter(menuListAdapter)
        // The activity itself is the click listener, so taps arrive in onItemClick below.
        findViewById<ListView>(ResourceIds.lvMenu).setOnItemClickListener(this)

        /**
         * 버전 정보 설정
         * **/
        findViewById<TextView>(ResourceIds.tvFooter).text = getString(R.string.menu_footer_1) + KeyboardHelper.getVersionName(applicationContext)
    }

    /**
     * Builds a plain-text body of labelled lines (app version, default locale, device model and
     * codename, Android release) and hands it to a mail app through a chooser.
     */
    private fun sendMail() {
        val intent: Intent

        val to = "feedback@company.example"
        val subject = getString(R.string.feedback_subject)
        var body = getString(R.string.feedback_body_line)
        body += "\n"
        body += getString(R.string.feedback_body_noti)
        body += "\n\n"
        body += getString(R.string.feedback_body_app_ver)
        body += KeyboardHelper.getVersionName(this)
        body += "\n"
        body += getString(R.string.feedback_body_loacle)
        body += Locale.getDefault().toString()
        body += "\n"
        body += getString(R.string.feedback_body_device)
        // For example, a model "M1" with device "d1" gives "M1(d1)".
        body += Build.MODEL + "(" + Build.DEVICE + ")"
        body += "\n"
        body += getString(R.string.feedback_body_android_ver)
        body += Build.VERSION.RELEASE

        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mailto links.
        intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$to"))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        // The five leading newlines leave blank space above the device details for the user to
        // type in.
        intent.putExtra(Intent.EXTRA_TEXT, "\n\n\n\n\n" + body)

        startActivity(Intent.createChooser(intent, "Choose Email Client"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_menu)

        initViews()
    }

    /**
     * Positions outside 0..2 match no branch and are ignored.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when(position) {
            0 -> {
                startOtpSerialViewActivity(this)
            }
            1 -> {
                sendMail()
            }
            2 -> {
                startOtpReuseRequestActivity(this)
            }
        }
    }

}
