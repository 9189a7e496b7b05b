/*
 * Tracks a source string and the language it is shown in. translate returns translated text only
 * when Wovn's current language differs from the stored one and a translation exists, and it then
 * stores that translation's language. In every other case it returns null. isSameTranslation
 * compares a text against what this property would currently display.
 */
package io.selmelor.wovnkt.extensions.ui.translationproperty

import io.selmelor.wovnkt.Lang
import io.selmelor.wovnkt.Wovn
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class SingleSrcTranslationProperty(
    val src: String?,
    private var usingLang: Lang?
) : TranslationProperty {

    private var currentDst: String? = null
        get() {
            val uLang = usingLang ?: return src
            return src?.let {
                val info = Wovn.getTranslation(it, uLang)
                if (info != null) info.dst else src
            }
        }

    override var currentLang: Lang?
        get() {
            if (this.usingLang == null) {
                this.usingLang = Wovn.getDefaultLang()
            }
            return this.usingLang
        }
        set(value) {
            this.usingLang = value
        }

    @JvmField
    val lock = ReentrantLock()

    fun translate(): String? {
        val lang = Wovn.getCurrentLang()
        if (lang != null && currentLang != null) {
            // The text is already in the current language, so the caller should leave it as is.
            if (currentLang == lang) {
                return null
            }
            // A null src has nothing to translate, which gives null.
            return src?.let {
                val ti = Wovn.getTranslation(it)
                if (ti != null) {
                    currentLang = ti.lang
                    ti.dst
                } else {
                    null
                }
            }
        } else {
            return null
        }
    }

    fun withLock(fn: () -> Unit) {
        lock.withLock(fn)
    }

    /**
     * For example, if no translation exists for src, only src itself matches.
     */
    fun isSameTranslation(expectedDst: String?): Boolean = expectedDst == this.currentDst
}
