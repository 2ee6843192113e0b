/*
 * Checks a device token against the online service and publishes the response through LiveData for
 * the screen to observe. Progress is shown before the repository call and hidden on every
 * completion path. A host-lookup failure is turned into a response with result "NETWORK". Any
 * other failure calls showError. Coroutines run on the main dispatcher under one Job, which is
 * cancelled when the ViewModel is cleared.
 */
package com.fenvozo.otp.google.reuse.request

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.fenvozo.otp.google.base.BaseViewModel
import com.fenvozo.otp.google.data.repository.OnlineServiceRepository
import com.fenvozo.otp.google.data.response.BaseResponse
import com.fenvozo.otp.google.util.launchWithExceptionHandling
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.koin.core.KoinComponent
import org.koin.core.inject

class OtpReuseRequestViewModel : BaseViewModel(), KoinComponent {

    private val onlineServiceRepository: OnlineServiceRepository by inject()
    /**
     * Parent of every coroutine started from mainScope; cancelling it in onCleared stops any check
     * that is still in flight.
     */
    private val job = Job()
    private val mainScope = CoroutineScope(Dispatchers.Main + job)
    private val _otpModifyCheckResponse = MutableLiveData<BaseResponse>()
    val otpModifyCheckResponse: LiveData<BaseResponse>
        get() = _otpModifyCheckResponse

    fun otpModifyCheck(deviceToken: String) {
        launchWithExceptionHandling(mainScope,
            {
                showProgress()
                onlineServiceRepository.modifySerialCheck(deviceToken)
            },
            {
                // A result that is not a BaseResponse is not published, but progress is still
                // hidden.
                if (it is BaseResponse) {
                    _otpModifyCheckResponse.value = it
                }
                hideProgress()
            },
            {
                hideProgress()
                // Only a message containing this exact text becomes the "NETWORK" response. A null
                // message, or any other text, falls through to showError.
                if (it.message?.contains("No address associated with hostname") == true) {
                    val baseResponse = BaseResponse().apply { result = "NETWORK" }
                    _otpModifyCheckResponse.value = baseResponse
                } else {
                    showError()
                }
            }
        )
    }

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }
}
