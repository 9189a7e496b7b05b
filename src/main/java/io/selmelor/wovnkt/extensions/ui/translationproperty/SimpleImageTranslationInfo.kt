/*
 * Holds a drawable that is already available, plus its language. loadImage hands the drawable to
 * the callback synchronously.
 */
package io.selmelor.wovnkt.extensions.ui.translationproperty

import android.graphics.drawable.Drawable
import io.selmelor.wovnkt.Lang

data class SimpleImageTranslationInfo(val drawable: Drawable, override val lang: Lang) : ImageTranslationInfo {
    override fun loadImage(fn: (Drawable) -> Unit) {
        fn(this.drawable)
    }
}
