/*
 * Marks views as excluded from translation and decides whether a view should be translated by
 * checking it and its View ancestors.
 */
package io.selmelor.wovnkt.extensions.ui

import android.view.View
import io.selmelor.wovnkt.extensions.ui.ignores.IgnoredValues

var View.wovnIgnore: Boolean
    get() = IgnoredValues.isIgnored(this)
    set(value) = IgnoredValues.setIgnore(this, value)

fun View.hasWovnIgnoreIncludeParents(): Boolean {
    var view: View? = this
    while (view != null) {
        if (view.wovnIgnore) {
            return true
        }
        val p = view.parent
        // The walk stops at the first parent that is not a View, such as the view root, and
        // answers false.
        view = if (p is View) {
            p
        } else {
            return false
        }
    }
    return false
}

fun View.shouldTranslate(): Boolean = !hasWovnIgnoreIncludeParents()
