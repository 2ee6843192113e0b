package com.fenvozo.otp.google.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Same as the extension below, for callers that pass the scope first.
@JvmName("launchWithExceptionHandlingIn")
fun launchWithExceptionHandling(
    scope: CoroutineScope,
    block: suspend () -> Any,
    handleSuccess: (Any) -> Unit,
    showError: (Throwable) -> Unit
) = scope.launchWithExceptionHandling(block, handleSuccess, showError)

fun CoroutineScope.launchWithExceptionHandling(
    block: suspend () -> Any, // 비동기 함수
    handleSuccess: (Any) -> Unit, // 성공 콜백
    showError: (Throwable) -> Unit // 에러 콜백
) {
    // Runs in the receiver scope; cancelling that scope cancels the call before any callback
    // fires.
    this.launch {
        try {
            val result = block()
            handleSuccess(result)
        } catch (e: Exception) {
            showError(e)
        }
    }
}
