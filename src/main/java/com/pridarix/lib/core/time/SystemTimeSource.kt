/*
 * Device wall-clock time in milliseconds since the Unix epoch.
 */
package com.pridarix.lib.core.time

class SystemTimeSource : TimeSource {
    override fun currentTimeMillis(): Long = System.currentTimeMillis()
}
