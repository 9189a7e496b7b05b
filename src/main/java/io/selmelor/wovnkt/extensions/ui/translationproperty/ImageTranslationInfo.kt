/*
 * Describes a translated image by its language and a callback-based drawable loader.
 */
package io.selmelor.wovnkt.extensions.ui.translationproperty

import android.graphics.drawable.Drawable
import io.selmelor.wovnkt.Lang

interface ImageTranslationInfo {
    val lang: Lang
    fun loadImage(fn: (Drawable) -> Unit)
}
