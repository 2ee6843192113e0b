// Stands in for the game platform's OTP server, which can't be had here: it issues serials with
// device tokens, takes reuse requests, moves an account to a new serial, answers the latest app
// version and takes logs. State lives in memory. Start it in-process with PlatformServer.start()
// (a free port on 127.0.0.1) or alone with `PlatformServer <port>`, and point the app at its url
// through the system property otp.server.url.
package com.fenvozo.otp.google.stub

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.UUID

class PlatformServer private constructor(private val http: HttpServer) {

    private class Registration(val deviceToken: String) {
        var movable = false
    }

    private val registrations = HashMap<String, Registration>()
    private val logs = ArrayList<String>()
    private val random = SecureRandom()
    private val gson = Gson()

    val url: String get() = "http://127.0.0.1:${http.address.port}"

    init {
        http.createContext("/otp/") { handle(it) }
        http.start()
    }

    fun stop() = http.stop(0)

    private fun handle(exchange: HttpExchange) {
        val form = (exchange.requestURI.rawQuery ?: "") + "&" + exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val params = form.split('&').filter { '=' in it }.associate {
            val (key, value) = it.split('=', limit = 2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }
        val answer = answer(exchange.requestURI.path, params)
        val bytes = gson.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(if (answer == null) 404 else 200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    @Synchronized
    private fun answer(path: String, params: Map<String, String>): Map<String, Any>? = when (path) {
        "/otp/version" -> mapOf("result" to SUCCESS, "version" to LATEST_VERSION)
        "/otp/log" -> {
            logs.add(params["log"] ?: "")
            mapOf("message" to "log ${logs.size} received")
        }
        "/otp/serial" -> issue()
        "/otp/serial/modify/check" -> {
            val registration = registrations.values.firstOrNull { it.deviceToken == params["deviceToken"] }
            registration?.movable = true
            mapOf("result" to if (registration == null) UNKNOWN_DEVICE else SUCCESS)
        }
        "/otp/serial/modify" -> {
            val old = registrations[params["oldSerial"]]
            val serial = params["serial"] ?: ""
            val new = registrations[serial]
            when {
                old == null || new == null -> mapOf("result" to UNKNOWN_SERIAL)
                !old.movable -> mapOf("result" to NOT_MOVABLE)
                else -> {
                    // The account now answers to the new serial; the old serial and its token end.
                    registrations.remove(params["oldSerial"])
                    serialAnswer(serial, new)
                }
            }
        }
        else -> null
    }

    private fun issue(): Map<String, Any> {
        var serial: String
        do {
            serial = String(CharArray(12) { SERIAL_CHARS[random.nextInt(SERIAL_CHARS.length)] })
        } while (serial in registrations)
        val registration = Registration(UUID.randomUUID().toString())
        registrations[serial] = registration
        return serialAnswer(serial, registration)
    }

    private fun serialAnswer(serial: String, registration: Registration) = mapOf(
        "result" to SUCCESS,
        "otpSerial" to mapOf("serial" to serial, "deviceToken" to registration.deviceToken)
    )

    companion object {
        private const val LATEST_VERSION = "1.0.0"
        private const val SUCCESS = "000"
        private const val UNKNOWN_SERIAL = "60"
        private const val UNKNOWN_DEVICE = "61"
        private const val NOT_MOVABLE = "62"
        private const val SERIAL_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"

        fun start(port: Int = 0) = PlatformServer(HttpServer.create(InetSocketAddress("127.0.0.1", port), 0))

        @JvmStatic
        fun main(args: Array<String>) {
            println("platform server at " + start(args.firstOrNull()?.toInt() ?: 8080).url)
        }
    }
}
