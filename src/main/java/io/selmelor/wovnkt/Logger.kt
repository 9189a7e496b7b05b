package io.selmelor.wovnkt

import android.util.Log

/**
 * All output goes through the single tag TAG, so one logcat filter catches every message.
 */
object Logger {
    fun error(message: String) {
        Log.e(TAG, message)
    }

    fun warn(message: String) {
        Log.w(TAG, message)
    }
}
