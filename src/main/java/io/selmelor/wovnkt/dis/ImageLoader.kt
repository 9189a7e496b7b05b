/*
 * Declares execute, which takes URLs and returns an AsyncTask, plus a settable callback that
 * receives a Drawable.
 */
package io.selmelor.wovnkt.dis

import android.graphics.drawable.Drawable
import android.os.AsyncTask

import java.net.URL

interface ImageLoader {
    var callback: ((Drawable) -> Unit)?
    fun execute(vararg params: URL?): AsyncTask<URL, Unit, Drawable>
}
