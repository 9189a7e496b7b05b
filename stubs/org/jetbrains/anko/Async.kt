// Stand-in for the unserved Anko library: only doAsync and uiThread, as the demo calls them.
package org.jetbrains.anko

import android.os.Handler
import android.os.Looper

import kotlin.concurrent.thread

class AnkoAsyncContext<T>(val receiver: T)

/**
 * Runs task on a background thread; an exception it throws is printed, as a crash log would.
 */
fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit) {
    val context = AnkoAsyncContext(this)
    thread(isDaemon = true) {
        try {
            context.task()
        } catch (e: Exception) {
            System.err.println("doAsync: $e")
        }
    }
}

/**
 * Posts f to the main looper.
 */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean =
    Handler(Looper.getMainLooper()).post { f(receiver) }
