package com.fenvozo.otp.google.support

// No-op logger: every call is ignored.
object Logger {
    /**
     * Returns this same object, so instance and Logger name one no-op logger.
     */
    val instance: Logger get() = this

    fun logTagged(tag: String, msg: String) {
    }

    fun logError(text: String) {
    }

    fun logMessage(text: String) {
    }

    fun logException(exception: Exception?) {
    }
}
