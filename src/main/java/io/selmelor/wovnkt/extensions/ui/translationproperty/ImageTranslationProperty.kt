/*
 * Tracks which language an image's drawable is shown in, and decides whether a translated drawable
 * is needed. translate compares Wovn's current language with the stored one. Only when they differ
 * does it look up a translation of the stored drawable and record that translation's language. The
 * lock lets callers serialize updates.
 */
package io.selmelor.wovnkt.extensions.ui.translationproperty

import android.graphics.drawable.Drawable
import io.selmelor.wovnkt.Lang
import io.selmelor.wovnkt.Wovn
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class ImageTranslationProperty(
    internal val drawable: Drawable,
    private var usingLang: Lang?
) : TranslationProperty {

    override var currentLang: Lang?
        get() {
            // A null language is filled from Wovn's default language on first read.
            if (this.usingLang == null) {
                this.usingLang = Wovn.getDefaultLang()
            }
            return this.usingLang
        }
        set(value) {
            this.usingLang = value
        }

    var currentDrawable: Drawable? = drawable

    @JvmField
    val lock = ReentrantLock()

    fun translate(): ImageTranslationInfo? {
        val lang = Wovn.getCurrentLang()
        if (lang != null && currentLang != null) {
            // The image is already in the current language, so there is nothing to load.
            if (currentLang == lang) {
                return null
            }

            val ii = Wovn.getTranslation(this.drawable)
            if (ii != null) {
                // Records the new language, so a repeat call while the language is unchanged
                // returns null.
                currentLang = ii.lang
                return ii
            } else {
                return null
            }
        } else {
            return null
        }
    }

    fun withLock(fn: () -> Unit) {
        lock.withLock(fn)
    }
}
