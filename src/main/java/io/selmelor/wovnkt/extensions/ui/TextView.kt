/*
 * Registers a TextView's text and hint as translation properties and writes their translations
 * back. targets pairs each property name with a ViewChanger getter and setter, and both register
 * and the main-thread write loop go through it, so a new entry is covered by registration and
 * translation alike. resetProperty replaces the stored property with one for the view's current
 * value unless that value is already the current translation. translate applies the results on the
 * main thread.
 */
package io.selmelor.wovnkt.extensions.ui

import android.os.Handler
import android.os.Looper
import android.widget.TextView

import io.selmelor.wovnkt.Wovn
import io.selmelor.wovnkt.extensions.ui.translationproperty.SingleSrcTranslationProperty

import kotlin.concurrent.withLock

/**
 * The map keys are used directly as property names; for example, the hint is stored under "hint".
 */
private val targets = mapOf(
    "text" to ViewChanger<String>(
        { textView: TextView -> textView.text?.toString() },
        { textView, newText -> textView.text = newText }
    ),
    "hint" to ViewChanger(
        { textView: TextView -> textView.hint?.toString() },
        { textView, newHint -> textView.hint = newHint }
    )
)

internal fun TextView.register() {
    var isNeedTranslation = false
    // Both targets are always reset, and translate runs once if either of them changed.
    targets.forEach { (target, changer) ->
        val isResetSucceeded = resetProperty(this, target, changer)
        // Do not change it if it was already set to true
        if (!isNeedTranslation) isNeedTranslation = isResetSucceeded
    }
    if (isNeedTranslation) {
        translate()
    }
}

private fun resetProperty(textView: TextView, target: String, changer: ViewChanger<String>): Boolean {
    val original = changer.get(textView)
    val property = Wovn.getProperty(textView, target)
    val isCurrentTranslation = property?.lock?.withLock {
        property.isSameTranslation(original)
    } ?: false
    // A value that matches the stored translation is the view's own translated output, so it is
    // not taken as a new source.
    if (isCurrentTranslation) return false

    Wovn.setProperty(
        textView,
        target,
        SingleSrcTranslationProperty(
            original,
            Wovn.getDefaultLang()
        )
    )

    return true
}

internal fun TextView.translate() {
    if (!shouldTranslate()) return

    if (Looper.myLooper() == Looper.getMainLooper()) {
        setTextInsideMainThread(this)
    } else {
        Handler(Looper.getMainLooper()).post {
            setTextInsideMainThread(this)
        }
    }
}

private fun setTextInsideMainThread(textView: TextView) {
    targets.forEach { (target, changer) ->
        val property = Wovn.getProperty(textView, target) ?: return@forEach
        // translate() sets currentLang, so it runs with the text change under the same lock that
        // resetProperty holds for its check. That check therefore sees them as a matching pair.
        property.lock.withLock {
            // A null translation leaves that target's text and its currentLang unchanged.
            val newText = property.translate() ?: return@forEach
            changer.set(textView, newText)
            property.currentLang = Wovn.getCurrentLang()
        }
    }
}
