package com.fenvozo.otp.google.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.launchAndExeption(
    apiCall: suspend () -> Any, // 비동기 함수
    response: (Any) -> Unit, // 성공 콜백
    exception: (Throwable) -> Unit // 에러 콜백
) {
    // Runs in the receiver scope; cancelling that scope cancels the call before any callback
    // fires.
    this.launch {
        try {
            val result = apiCall()
            response(result)
        } catch (e: Exception) {
            exception(e)
        }
    }
}
