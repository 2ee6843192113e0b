/*
 * Reply of the log upload, carrying only a nullable message.
 */
package com.fenvozo.otp.google.data.response

class BaseLogResponse {
    var message: String? = null
}
