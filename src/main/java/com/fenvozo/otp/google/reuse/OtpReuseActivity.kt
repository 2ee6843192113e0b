/*
 * Collects a serial typed across twelve EditText fields and runs a two-step server exchange
 * through OtpReuseViewModel. The OK button requests an OTP serial for this device. A "000" result
 * makes OtpHelper.createOtp build an OTP from the returned serial. On success, the serial and
 * device token are stored, and the twelve fields are joined and sent to modifySerial. The second
 * response either shows a success dialog that opens the OTP screen, or removes the first OTP from
 * accountDb and reports the error. Focus, key and text listeners together keep the cursor on the
 * next empty field.
 */
package com.fenvozo.otp.google.reuse

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.ActionMode
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import com.fenvozo.otp.google.android.R
import com.fenvozo.otp.google.binding.layout.OtpReuseDataBinding
import com.fenvozo.otp.google.base.activity.DataBindingActivity
import com.fenvozo.otp.google.dialog.DialogData
import com.fenvozo.otp.google.storage.OtpInfoManager
import com.fenvozo.otp.google.support.KeyboardHelper
import com.fenvozo.otp.google.support.Logger
import com.fenvozo.otp.google.support.OtpHelper
import com.fenvozo.otp.google.support.SnackbarUtil
import com.fenvozo.otp.google.support.UiHelper
import com.fenvozo.otp.google.util.startOtpActivity
import com.fenvozo.otp.google.util.startOtpStartActivity
import com.fenvozo.otplib.google.otp.AccountDb
import org.koin.core.inject
import org.koin.core.parameter.parametersOf

/**
 * 재사용
 */
class OtpReuseActivity : DataBindingActivity<OtpReuseDataBinding>(R.layout.activity_otp_reuse),
    View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, ActionMode.Callback {
    private val viewModel: OtpReuseViewModel by inject()

    private val otpInfoManager: OtpInfoManager by inject()

    /**
     * The application context is passed as the injection parameter. This database is only touched
     * in the failure branches of the second response.
     */
    private val accountDb: AccountDb by inject { parametersOf(applicationContext) }

    /**
     * Slots stay null until initViews fills them. The index order sets both the focus navigation
     * and the order in which modifySerial joins the text. afterTextChanged uses !! on every slot,
     * so it relies on all twelve being filled.
     */
    private val etSerial = arrayOfNulls<EditText>(12)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDataBinding()
        // Observers are registered before the views exist, and setObserve also sends a log request
        // on every onCreate.
        setObserve()
        initViews()
    }

    private fun initViews() {
        findViewById<View>(R.id.viewTopNavigation).run {
            findViewById<TextView>(R.id.tvTitle).text = getString(R.string.menu_reuse)
            findViewById<TextView>(R.id.tvTitle).visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.ibBack).visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.ibBack).setOnClickListener {
                finish()
            }
        }

        etSerial[0] = findViewById<EditText>(R.id.etSerial1)
        etSerial[1] = findViewById<EditText>(R.id.etSerial2)
        etSerial[2] = findViewById<EditText>(R.id.etSerial3)
        etSerial[3] = findViewById<EditText>(R.id.etSerial4)
        etSerial[4] = findViewById<EditText>(R.id.etSerial5)
        etSerial[5] = findViewById<EditText>(R.id.etSerial6)
        etSerial[6] = findViewById<EditText>(R.id.etSerial7)
        etSerial[7] = findViewById<EditText>(R.id.etSerial8)
        etSerial[8] = findViewById<EditText>(R.id.etSerial9)
        etSerial[9] = findViewById<EditText>(R.id.etSerial10)
        etSerial[10] = findViewById<EditText>(R.id.etSerial11)
        etSerial[11] = findViewById<EditText>(R.id.etSerial12)

        // Every field shares this activity as its click, focus, key and selection-mode handler.
        // onCreateActionMode returns false, so the selection action mode never starts on these
        // fields.
        etSerial.forEach {
            it?.run {
                this.setOnClickListener(this@OtpReuseActivity)
                this.onFocusChangeListener = this@OtpReuseActivity
                this.setOnKeyListener(this@OtpReuseActivity)
                this.addTextChangedListener(textWatcher)
                this.customSelectionActionModeCallback = this@OtpReuseActivity
            }
        }

        findViewById<Button>(R.id.btnOk).setOnClickListener(this)
    }

    /**
     * 텍스트 watcher
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        // The loop finds whichever field has focus rather than the one that raised the event. If
        // the new text is non-empty, focus advances one slot. For example, typing in index 2 moves
        // focus to index 3. Text becoming empty moves nothing.
        override fun afterTextChanged(s: Editable?) {
            for (i in 0 until etSerial.size) {
                val et = etSerial[i]!!
                if (et.isFocused && s.toString().length > 0) {
                    // On the last field there is no next slot, so focus goes to the OK button and
                    // the keyboard is hidden.
                    if (i == (etSerial.size - 1)) {
                        findViewById<Button>(R.id.btnOk)?.requestFocus()
                        KeyboardHelper.hide(this@OtpReuseActivity)
                    } else
                        etSerial[i + 1]?.requestFocus()
                    break
                }
            }
        }
    }

    /**
     * The fields also route clicks here, but only btnOk's id is matched, so clicks on the fields
     * do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnOk -> {
                viewModel.getOtpSerial(Build.VERSION.SDK_INT.toString(), Build.MODEL)
            }
        }
    }

    /**
     * Only ACTION_DOWN on one of the fields is handled. The method always returns false, so the
     * normal key handling still runs after these steps.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        etSerial.forEach {
            if (v == it && (event != null && event.action == KeyEvent.ACTION_DOWN)) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    // Delete on an empty field clears the previous field and moves back to it. For
                    // example, Delete on an empty index 5 clears index 4 and focuses it. On the
                    // first field there is no previous slot, so this branch is skipped.
                    if (it != etSerial[0] && TextUtils.isEmpty(it?.text)) {
                        etSerial[etSerial.indexOf(it) - 1]?.text?.clear()
                        etSerial[etSerial.indexOf(it) - 1]?.requestFocus()
                        return false
                    }

                    if (!TextUtils.isEmpty(it?.text))
                        it?.text?.clear()
                } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    findViewById<Button>(R.id.btnOk)?.requestFocus()
                    KeyboardHelper.hide(this)
                }
                return false
            }
        }
        return false
    }

    /**
     * Gaining focus is redirected toward the first empty slot. Each requestFocus re-enters this
     * method, so the redirect repeats until it settles. Example: with indices 0–2 filled, tapping
     * index 7 steps back to 6, 5, 4 and then 3. Index 3 is empty and its predecessor is filled, so
     * the keyboard is shown there.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            for (i in 0 until etSerial.size) {
                val et = etSerial[i]
                if (v == et) {
                    if (i != 0 && etSerial[i - 1]?.text?.length == 0) {
                        etSerial[i - 1]?.requestFocus()
                        return
                    }

                    // A filled field, other than the last one, passes focus forward, so tapping a
                    // completed slot lands on the next one.
                    if (i != (etSerial.size - 1) && (etSerial[i]?.text?.length ?: 0) != 0) {
                        etSerial[i + 1]?.requestFocus()
                        return
                    }

                    UiHelper.showKeyboard(applicationContext, etSerial[i]!!)

                    return
                }
            }
        }
    }

    private fun setDataBinding() {
        setBaseViewModel(viewModel)
        dataBinding.setHandler(viewModel)
    }

    private fun setObserve() {
        // The result codes are "000" for success and "NETWORK" for a network dialog; any other
        // result shows a generic error snackbar.
        viewModel.otpSerialResponse.observe(this@OtpReuseActivity, Observer { response ->
            when (response.result) {
                "000" -> {
                    // The serial must be saved before modifySerial runs, because modifySerial
                    // reads it back through otpInfoManager.getSerial. The second lambda handles a
                    // failed OTP creation with a snackbar.
                    OtpHelper.createOtp(applicationContext, response.otpSerial?.serial ?: "", {
                        otpInfoManager.saveSerial(applicationContext, response.otpSerial?.serial ?: "")
                        otpInfoManager.saveDeviceToken(applicationContext, response.otpSerial?.deviceToken!!)

                        modifySerial()
                    }, {
                        SnackbarUtil.showSnackBar(findViewById(android.R.id.content), getString(R.string.exchangekeyend_error), Snackbar.LENGTH_SHORT)
                    })
                }

                "NETWORK" -> {
                    val dialogData = DialogData()
                    dialogData.title1 = getString(R.string.network_error)
                    // The dialog is kept in UiHelper.dialog so that its OK listener can dismiss
                    // it.
                    UiHelper.dialog = UiHelper.showDialog(this@OtpReuseActivity, dialogData, getString(R.string.ok), View.OnClickListener {
                        UiHelper.dialog?.dismiss()
                    }, false)
                }

                else -> {
                    SnackbarUtil.showSnackBar(findViewById(android.R.id.content), getString(R.string.error_98), Snackbar.LENGTH_SHORT)
                }
            }
        })

        // This response comes from the modifySerial request.
        viewModel.otpNewSerialResponse.observe(this@OtpReuseActivity, Observer { response ->
            when (response.result) {
                "000" -> { // reuse 성공
                    val dialogData = DialogData()
                    dialogData.title1 = getString(R.string.exchangekeyreuse_success)
                    UiHelper.showDialog(this@OtpReuseActivity, dialogData, View.OnClickListener {
                        startOtpActivity(this@OtpReuseActivity)
                    })
                }

                "NETWORK" -> {
                    // The first OTP entry is removed before the network error dialog is shown.
                    OtpHelper.removeFirstOtp(accountDb)
                    val dialogData = DialogData()
                    dialogData.title1 = getString(R.string.network_error)
                    UiHelper.dialog = UiHelper.showDialog(this@OtpReuseActivity, dialogData, getString(R.string.ok), View.OnClickListener {
                        UiHelper.dialog?.dismiss()
                    }, false)
                }

                else -> { // 실패
                    OtpHelper.removeFirstOtp(accountDb)
                    // The result string is passed as the error code. Confirming the dialog returns
                    // to the start screen and closes this one.
                    UiHelper.showErrorDialog(response.result!!, this@OtpReuseActivity, View.OnClickListener {
                        startOtpStartActivity(this@OtpReuseActivity)
                        finish()
                    })
                }
            }
        })

        // Log responses are only written to the error log, with fallback text when no message is
        // present.
        viewModel.logResponse.observe(this@OtpReuseActivity, Observer { response ->
            Logger.logError(response.message ?: "failed.. send log")
        })

        viewModel.sendLog(KeyboardHelper.createLogData(applicationContext, "stove.otp", "conversion.otp"))
    }

    /**
     * 시리얼 변환
     */
    private fun modifySerial() {
        // The field texts are concatenated in index order, so "AB", "CD" and so on become "ABCD…".
        // The stored serial and device details are sent alongside.
        val builder = StringBuilder()
        etSerial.forEach {
            builder.append(it?.text)
        }

        viewModel.modifySerial(otpInfoManager.getSerial(applicationContext), builder.toString(), Build.VERSION.SDK_INT.toString(), Build.MODEL)
    }

    /**
     * Returning false cancels the selection action mode, so no copy or paste menu appears. The
     * other three callbacks are never reached as a result.
     */
    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        return false
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        return false
    }

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        return false
    }

    override fun onDestroyActionMode(mode: ActionMode?) {

    }
}
