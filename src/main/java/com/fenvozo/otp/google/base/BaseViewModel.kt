/*
 * Holds four LiveData values (progress, error, message and a string-resource code) that subclasses
 * set from the main thread and that BaseActivity observes to show a progress dialog, an error
 * dialog and snackbars.
 */
package com.fenvozo.otp.google.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel() {
    private val progress = MutableLiveData<Boolean>()
    private val error = MutableLiveData<Boolean>()
    private val message = MutableLiveData<String?>()
    private val code = MutableLiveData<Int>()

    fun showProgress() {
        progress.value = true
    }

    fun hideProgress() {
        progress.value = false
    }

    fun showError() {
        error.value = true
    }

    fun getError(): MutableLiveData<Boolean> {
        return error
    }

    fun getProgress(): MutableLiveData<Boolean> {
        return progress
    }

    fun getMessage(): MutableLiveData<String?> {
        return message
    }

    /**
     * Runs after the four fields above exist, so the observers' first values are false, an empty
     * message and -1, which they treat as nothing to show.
     */
    init {
        progress.value = false
        error.value = false
        message.value = ""
        code.value = -1
    }

    fun getCode(): MutableLiveData<Int> {
        return code
    }
}
