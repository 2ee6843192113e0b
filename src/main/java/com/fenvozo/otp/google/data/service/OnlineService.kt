/*
 * Declares the server calls as Retrofit suspend functions. getOtpVersion is a GET with a version
 * query and hands back the raw body. The other four are form-encoded POSTs whose annotated
 * parameters become form fields and whose replies are converted into the response classes.
 */
package com.fenvozo.otp.google.data.service

import com.fenvozo.otp.google.data.response.BaseLogResponse
import com.fenvozo.otp.google.data.response.BaseResponse
import com.fenvozo.otp.google.data.response.OtpSerialResponse
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface OnlineService {
    /**
     * Paths have no leading slash, so Retrofit resolves them against the base URL's path.
     */
    @GET("otp/version")
    suspend fun getOtpVersion(@Query("version") version: String): ResponseBody

    @FormUrlEncoded
    @POST("otp/log")
    suspend fun sendLog(@Field("log") logData: String): BaseLogResponse

    @FormUrlEncoded
    @POST("otp/serial")
    suspend fun getSerial(
        @Field("deviceOs") deviceOs: String,
        @Field("deviceName") deviceName: String
    ): OtpSerialResponse

    @FormUrlEncoded
    @POST("otp/serial/modify")
    suspend fun modifySerial(
        @Field("serial") serial: String,
        @Field("oldSerial") oldSerial: String,
        @Field("deviceOs") deviceOs: String,
        @Field("deviceName") deviceName: String
    ): OtpSerialResponse

    @FormUrlEncoded
    @POST("otp/serial/modify/check")
    suspend fun modifySerialCheck(@Field("deviceToken") deviceToken: String): BaseResponse
}
