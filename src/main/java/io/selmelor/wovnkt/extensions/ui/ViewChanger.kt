/*
 * Pairs a getter and a setter for one TextView value of type T.
 */
package io.selmelor.wovnkt.extensions.ui

import android.widget.TextView

internal data class ViewChanger<T>(val get: (TextView) -> T?, val set: (TextView, T) -> Unit)
