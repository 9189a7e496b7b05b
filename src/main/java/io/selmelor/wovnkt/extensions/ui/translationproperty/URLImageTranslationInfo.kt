/*
 * Describes an image translation for one language whose image comes from a URL; loading and the
 * callback are handed to the translation store.
 */
package io.selmelor.wovnkt.extensions.ui.translationproperty

import android.graphics.drawable.Drawable
import io.selmelor.wovnkt.Lang
import io.selmelor.wovnkt.TranslationStore
import java.net.URL

data class URLImageTranslationInfo(
    private val store: TranslationStore,
    val url: URL,
    override val lang: Lang
) : ImageTranslationInfo {

    override fun loadImage(fn: (image: Drawable) -> Unit) {
        store.loadImage(url, fn)
    }
}
