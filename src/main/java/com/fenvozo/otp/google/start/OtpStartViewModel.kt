/*
 * Requests an OTP serial for a device from the injected repository and publishes the response as
 * LiveData. The request runs in a main-dispatcher coroutine that shows progress before calling the
 * repository and hides it when the call returns or fails. An unresolved-hostname failure is posted
 * as a "NETWORK" result, and any other failure goes to showError.
 */
package com.fenvozo.otp.google.start

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenvozo.otp.google.base.BaseViewModel
import com.fenvozo.otp.google.data.repository.OnlineServiceRepository
import com.fenvozo.otp.google.data.response.OtpSerialResponse
import com.fenvozo.otp.google.util.launchWithExceptionHandling
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.koin.core.KoinComponent
import org.koin.core.inject

class OtpStartViewModel : BaseViewModel(), KoinComponent {

    private val onlineServiceRepository by inject<OnlineServiceRepository>()
    private val job = Job()
    /**
     * Using the main dispatcher lets the LiveData value setter run on the main thread, and binding
     * the scope to job lets onCleared cancel its coroutines.
     */
    private val mainScope = CoroutineScope(Dispatchers.Main + job)

    private val _otpSerialResponse: MutableLiveData<OtpSerialResponse> = MutableLiveData()
    val otpSerialResponse: LiveData<OtpSerialResponse>
        get() = _otpSerialResponse

    fun getOtpSerial(deviceOs: String, deviceName: String) {
        // Error Exception을 처리하는 mainScope를 이용하여 suspend function 을 실행합니다.
        mainScope.launchWithExceptionHandling(
            showError = {
                // NO_ADDRESS -> 네트워크 연결 오류
                hideProgress()
                if (it.message?.contains("No address associated with hostname") == true) {
                    // Observers receive a "NETWORK" result for this failure rather than the
                    // generic error.
                    val otpSerialResponse = OtpSerialResponse()
                    otpSerialResponse.result = "NETWORK"
                    _otpSerialResponse.value = otpSerialResponse
                } else {
                    showError()
                }
            },
            block = {
                showProgress()
                onlineServiceRepository.getSerial(deviceOs, deviceName)
            },
            // Success Case 성공
            handleSuccess = { otpSerialResponse ->
                if (otpSerialResponse is OtpSerialResponse) {
                    _otpSerialResponse.value = otpSerialResponse
                }
                hideProgress()
            })
    }

    override fun onCleared() {
        super.onCleared()
        // Stops any request still running once the ViewModel is cleared.
        job.cancel()
    }
}
