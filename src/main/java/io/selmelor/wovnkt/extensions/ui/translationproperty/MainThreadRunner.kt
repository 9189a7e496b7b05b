/*
 * Runs a block on the main thread: right away if already on it, otherwise by posting it.
 */
package io.selmelor.wovnkt.extensions.ui.translationproperty

import android.os.Handler
import android.os.Looper

fun runInMainThread(fn: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        fn()
    } else {
        Handler(Looper.getMainLooper()).post { fn() }
    }
}
