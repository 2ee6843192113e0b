package com.fenvozo.otp.google.data.response

/**
 * "000" is success; other values are the server's error codes, or "NETWORK" set by the view models.
 */
open class BaseResponse {
    /**
     * Null when the body has no result. Callers send null to their error branch, not to success.
     */
    var result: String? = null
}
