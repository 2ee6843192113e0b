/*
 * Hands each call straight to OnlineService, whose Retrofit annotations shape the request, and
 * returns the converted reply. Nothing is caught here, so network and HTTP failures reach the
 * caller as exceptions.
 */
package com.fenvozo.otp.google.data.repository

import com.fenvozo.otp.google.data.response.BaseLogResponse
import com.fenvozo.otp.google.data.response.BaseResponse
import com.fenvozo.otp.google.data.response.OtpSerialResponse
import com.fenvozo.otp.google.data.service.OnlineService
import okhttp3.ResponseBody

class OnlineServiceRepository(private val service: OnlineService) {

    suspend fun getOtpVersion(version: String): ResponseBody = service.getOtpVersion(version)

    suspend fun sendLog(logData: String): BaseLogResponse = service.sendLog(logData)

    suspend fun getSerial(deviceOs: String, deviceName: String): OtpSerialResponse =
        service.getSerial(deviceOs, deviceName)

    suspend fun modifySerial(serial: String, oldSerial: String, deviceOs: String, deviceName: String): OtpSerialResponse =
        service.modifySerial(serial, oldSerial, deviceOs, deviceName)

    /**
     * Returns only a result code; OtpReuseRequestActivity sends its stored device token here.
     */
    suspend fun modifySerialCheck(deviceToken: String): BaseResponse = service.modifySerialCheck(deviceToken)
}
