/*
 * Exposes OTP serial requests and log uploads to the UI as LiveData. Each public method runs a
 * repository call through launchWithExceptionHandling on a main-thread scope, publishing a typed
 * result to its own LiveData. The serial calls show progress around the request and hide it on
 * both the result and the failure path. A failure whose message mentions a missing hostname
 * becomes a response with result "NETWORK" instead of a generic error. One shared job ties all
 * launched work to this ViewModel.
 */
package com.fenvozo.otp.google.reuse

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
import org.koin.core.KoinComponent
import org.koin.core.inject

class OtpReuseViewModel: BaseViewModel(), KoinComponent {

    private val onlineServiceRepository: OnlineServiceRepository by inject()

    /**
     * Parent of every coroutine launched here, so cancelling it in onCleared stops any pending
     * request.
     */
    private val job = Job()
    /**
     * Dispatchers.Main lets the handlers assign LiveData.value directly, which must happen on the
     * main thread.
     */
    private val mainScope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Kept apart from _otpSerialResponse so results from modifySerial and getOtpSerial reach
     * different observers.
     */
    private val _otpNewSerialResponse: MutableLiveData<OtpSerialResponse> = MutableLiveData()
    val otpNewSerialResponse: LiveData<OtpSerialResponse> get() = _otpNewSerialResponse

    private val _otpSerialResponse: MutableLiveData<OtpSerialResponse> = MutableLiveData()
    val otpSerialResponse: LiveData<OtpSerialResponse> get() = _otpSerialResponse

    private val _logResponse: MutableLiveData<BaseLogResponse> = MutableLiveData()
    val logResponse: LiveData<BaseLogResponse> get() = _logResponse

    fun sendLog(logData: String) {
        mainScope.launchWithExceptionHandling({
            onlineServiceRepository.sendLog(logData)
        }, {
            // A result of any other type is dropped, and failures are ignored by the empty handler
            // below.
            if(it is BaseLogResponse)
                _logResponse.value = it
        }, {

        })
    }

    fun modifySerial(serial: String, oldSerial: String, deviceOs: String, deviceName: String ) {
        mainScope.launchWithExceptionHandling({
            showProgress()
            onlineServiceRepository.modifySerial(serial, oldSerial, deviceOs, deviceName)
        }, {
            // A result of another type leaves the LiveData untouched, but progress is still
            // hidden.
            if(it is OtpSerialResponse)
                _otpNewSerialResponse.value = it

            hideProgress()
        }, {
            hideProgress()
            // A hostname lookup failure is published as result "NETWORK" so observers can tell an
            // offline device apart; any other failure goes to showError.
            if(it.message != null && it.message!!.contains("No address associated with hostname")) {
                _otpNewSerialResponse.value = OtpSerialResponse().apply {
                    result = "NETWORK"
                }
            } else {
                showError()
            }
        })
    }

    fun getOtpSerial(deviceOs: String, deviceName: String) {
        mainScope.launchWithExceptionHandling({
            showProgress()
            onlineServiceRepository.getSerial(deviceOs, deviceName)
        }, {
            if(it is OtpSerialResponse)
                _otpSerialResponse.value = it

            hideProgress()
        }, {
            hideProgress()
            // Same handling as modifySerial, but the "NETWORK" response goes to otpSerialResponse.
            if(it.message != null && it.message!!.contains("No address associated with hostname")) {
                _otpSerialResponse.value = OtpSerialResponse().apply {
                    result = "NETWORK"
                }
            } else {
                showError()
            }
        })
    }

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }
}
