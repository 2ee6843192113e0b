/*
 * Runs three repository requests (version lookup, log upload and serial change) on a
 * main-dispatcher coroutine scope and publishes each outcome to its own LiveData for the screen to
 * observe. Each request goes through launchWithExceptionHandling with a request block, a result
 * handler that checks the type before publishing, and a failure handler. All requests share one
 * Job, which is cancelled in onCleared, so pending calls stop when the ViewModel is cleared.
 */
package com.fenvozo.otp.google.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenvozo.otp.google.base.BaseViewModel
import com.fenvozo.otp.google.data.repository.OnlineServiceRepository
import com.fenvozo.otp.google.data.response.BaseLogResponse
import com.fenvozo.otp.google.data.response.OtpSerialResponse
import com.fenvozo.otp.google.util.launchWithExceptionHandling
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import okhttp3.ResponseBody
import org.koin.core.KoinComponent
import org.koin.core.inject

internal class SplashViewModel : BaseViewModel(), KoinComponent {

    private val onlineServiceRepository: OnlineServiceRepository by inject()
    private val mainJob = Job()
    private val mainScope = CoroutineScope(Dispatchers.Main + mainJob)
    private val otpVersionResponseData = MutableLiveData<ResponseBody>()
    private val logResponseData = MutableLiveData<BaseLogResponse>()
    private val otpSerialResponseData = MutableLiveData<OtpSerialResponse>()
    val logResponse: LiveData<BaseLogResponse> get() = logResponseData
    val otpSerialResponse: LiveData<OtpSerialResponse> get() = otpSerialResponseData
    val otpVersionInfo: LiveData<ResponseBody> get() = otpVersionResponseData

    fun getOtpVersion(version:String) {
        launchWithExceptionHandling(mainScope, {
            // Progress is shown inside the request block, so both the result handler and the
            // failure handler must hide it again.
            showProgress()
           onlineServiceRepository.getOtpVersion(version)
        }, {
            hideProgress()
            // A result that is not a ResponseBody still hides progress but publishes nothing.
            if (it is ResponseBody) {
                otpVersionResponseData.value = it
            }
        }, {
            hideProgress()
            // A failed version request publishes null, so observers of otpVersionInfo must treat a
            // null body as the failure case.
            otpVersionResponseData.value = null
        })
    }

    fun sendLog(logData: String) {
        launchWithExceptionHandling(mainScope, {
           onlineServiceRepository.sendLog(logData)
        }, {
            if (it is BaseLogResponse) {
                logResponseData.value = it
            }

        }, {
            // Failures while sending logs are ignored.
        })
    }

    fun modifySerial(serial: String, oldSerial: String, deviceOs: String, deviceName: String) {
        launchWithExceptionHandling(mainScope, {
            onlineServiceRepository.modifySerial(serial, oldSerial, deviceOs, deviceName)
        }, {
            if (it is OtpSerialResponse) {
                otpSerialResponseData.value = it
            }

        }, {
            // A failure whose message is null or lacks the host-lookup text falls to showError,
            // and otpSerialResponse is then left unchanged.
            when {
                // A failed host lookup is reported as a network result instead of a generic error.
                it.message?.contains("No address associated with hostname") == true -> {
                    val response = OtpSerialResponse()
                    response.result = "NETWORK"
                    otpSerialResponseData.value = response
                }
                else -> {
                    showError()
                }
            }
        })
    }

    override fun onCleared() {
        super.onCleared()
        mainJob.cancel()
    }
}
