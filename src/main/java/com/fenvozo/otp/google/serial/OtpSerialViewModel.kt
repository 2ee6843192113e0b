/*
 * Sends a log string through the injected online-service repository, from a coroutine scope on the
 * main dispatcher, and exposes the reply as read-only LiveData. The scope is tied to one Job,
 * which is cancelled in onCleared, so a request still running stops when the ViewModel is cleared.
 */
package com.fenvozo.otp.google.serial

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenvozo.otp.google.base.BaseViewModel
import com.fenvozo.otp.google.data.repository.OnlineServiceRepository
import com.fenvozo.otp.google.data.response.BaseLogResponse
import com.fenvozo.otp.google.util.launchWithExceptionHandling
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.koin.core.KoinComponent
import org.koin.core.inject

internal class OtpSerialViewModel : BaseViewModel(), KoinComponent {

    private val onlineServiceRepository: OnlineServiceRepository by inject()
    private val mainJob = Job()
    private val mainScope = CoroutineScope(Dispatchers.Main + mainJob)
    private val logResponseData = MutableLiveData<BaseLogResponse>()
    val logResponse: LiveData<BaseLogResponse> get() = logResponseData

    fun sendLog(logData: String) {
        launchWithExceptionHandling(mainScope, {
           onlineServiceRepository.sendLog(logData)
        }, {
            // Only a BaseLogResponse result is published, and any other result type leaves
            // logResponse unchanged.
            if (it is BaseLogResponse) {
                logResponseData.value = it
            }

        }, {
            // Failures while sending logs are ignored.
        })
    }

    override fun onCleared() {
        super.onCleared()
        mainJob.cancel()
    }
}
