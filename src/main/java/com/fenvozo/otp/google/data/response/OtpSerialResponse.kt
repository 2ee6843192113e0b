/*
 * Adds the issued serial and device token to the result code.
 */
package com.fenvozo.otp.google.data.response

class OtpSerialResponse : BaseResponse() {
    var otpSerial: OtpSerial? = null

    class OtpSerial {
        var serial: String? = null
        var deviceToken: String? = null
    }
}
