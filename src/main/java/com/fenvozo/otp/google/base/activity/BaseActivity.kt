/*
 * Ties a BaseViewModel's LiveData to on-screen feedback: progress values show or dismiss a single
 * tracked progress dialog, an error flag opens an error dialog, and message text or a
 * string-resource code appears as a short snackbar over the content view. Subclasses also get
 * helpers for a title bar's text, icon and menu button. Every open and finish plays a slide
 * animation pair.
 */
package com.fenvozo.otp.google.base.activity

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.fenvozo.otp.google.android.R
import com.fenvozo.otp.google.base.BaseViewModel
import com.fenvozo.otp.google.dialog.DialogData
import com.fenvozo.otp.google.support.UiHelper
import org.koin.core.KoinComponent
import org.koin.core.inject

open class BaseActivity : AppCompatActivity(), KoinComponent {
    private var baseViewModel :BaseViewModel? = null
    private var titleView :TextView? = null
    private var titleImage :ImageView? = null
    private var progressDialog : Dialog? = null
    /**
     * Resolved from Koin lazily on first access, not when the activity is constructed.
     */
    val gson: Gson by inject()

    /**
     * Observers are tied to this activity's lifecycle, and LiveData hands each current value to a
     * new observer once it starts, so the view model's initial values arrive at once and change
     * nothing on screen.
     */
    fun setBaseViewModel(viewModel: BaseViewModel?) {
        baseViewModel = viewModel
        observeViewModel()
    }

    private fun observeViewModel() {
        baseViewModel?.getProgress()?.observe(this, Observer { showProgress ->
            if (showProgress) {
                showProgressDialog(true)
            } else {
                dismissProgressDialog()
            }
        })
        baseViewModel?.getError()?.observe(this, Observer { showError ->
            if (showError) {
                val dialogData = DialogData()
                dialogData.title1 = getString(R.string.error_98)
                UiHelper.showDialog(this, dialogData)
            }
        })
        baseViewModel?.getMessage()?.observe(this, Observer {
            message ->
            if (message != null && message.isNotEmpty()) {
                val view = findViewById<View>(android.R.id.content)
                com.fenvozo.otp.google.support.SnackbarUtil.showSnackBar(view, message, Snackbar.LENGTH_SHORT)
            }
        })
        // The code is used as a string resource id, so any value other than -1 must name a string
        // resource or getString throws.
        baseViewModel?.getCode()?.observe(this, Observer {
            code ->
            if (code != -1) {
                val view = findViewById<View>(android.R.id.content)
                com.fenvozo.otp.google.support.SnackbarUtil.showSnackBar(view, getString(code), Snackbar.LENGTH_SHORT)
            }

        })
    }

    /**
     * Safe calls mean a view without tvTitle is left unchanged instead of failing.
     */
    protected fun setTitleText(view: View, text: Int) {
        titleView = view.findViewById(R.id.tvTitle)
        titleView?.setText(text)
        titleView?.visibility = View.VISIBLE
    }

    protected fun setTitleIcon(view: View, resource: Int) {
        titleImage = view.findViewById(R.id.ivTitle)
        titleImage?.setBackgroundResource(resource)
        titleImage?.visibility = View.VISIBLE
    }

    protected fun setMenuButton(view: View) {
        // Unlike the title helpers, this requires the view to contain ibMenu.
        val menuButton: ImageButton = view.findViewById(R.id.ibMenu)
        menuButton.visibility = View.VISIBLE
        menuButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                com.fenvozo.otp.google.util.startMenuActivity(this@BaseActivity)
            }
        })
    }

    /**
     * Dismisses and drops any dialog already shown, so only one is tracked at a time; an exception
     * from dismissing or showing is logged and not rethrown.
     */
    protected fun showProgressDialog(visibleLogo: Boolean) {
        try {
            if (progressDialog != null) {
                progressDialog!!.dismiss()
                progressDialog = null
            }
            progressDialog = com.fenvozo.otp.google.dialog.ProgressDialog(this, visibleLogo)
            progressDialog!!.show()
        } catch (e: Exception) {
            com.fenvozo.otp.google.support.Logger.instance.logError(e.toString())
        }
    }

    protected fun dismissProgressDialog() {
        try {
            // Nothing to dismiss when no dialog is tracked, as on the initial false progress
            // value.
            if (progressDialog == null)
                return
            progressDialog!!.dismiss()
            progressDialog = null
        } catch (e: Exception) {
            com.fenvozo.otp.google.support.Logger.instance.logError(e.toString())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Open animation; finish plays the matching out animations after super.finish().
        overridePendingTransition(R.anim.slide_in_menu, R.anim.slide_in_main)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_out_main, R.anim.slide_out_menu)
    }
}
