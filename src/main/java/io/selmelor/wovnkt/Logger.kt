/*
 * Sends error and warning messages to Android's log under one tag.
 */
package io.selmelor.wovnkt

import android.util.Log

internal const val TAG = "WOVN"

object Logger {
    fun error(message: String) {
        Log.e(TAG, message)
    }

    fun warn(message: String) {
        Log.w(TAG, message)
    }
}
