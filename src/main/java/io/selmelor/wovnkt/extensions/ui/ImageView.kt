/*
 * Keeps an ImageView's drawable as an ImageTranslationProperty and replaces it with a translated
 * image once that image loads. register does nothing when the stored property's currentDrawable is
 * the drawable now shown, which is the case after translate has set it, so a translated image is
 * not taken as a new source. translate resolves target info, loads the image asynchronously, and
 * then, on the main thread and under the property lock, records the new drawable and shows it.
 */
package io.selmelor.wovnkt.extensions.ui

import android.os.Handler
import android.os.Looper
import android.widget.ImageView

import io.selmelor.wovnkt.Wovn
import io.selmelor.wovnkt.extensions.ui.translationproperty.ImageTranslationProperty

import kotlin.concurrent.withLock

internal fun ImageView.register() {
    val property = Wovn.getImageProperty(this, DRAWABLE_PROPERTY_NAME)
    property?.let {
        it.lock.withLock {
            if (it.currentDrawable == drawable) {
                return
            }
        }
    }

    drawable?.let { drawable ->
        Wovn.setImageProperty(
            this,
            DRAWABLE_PROPERTY_NAME,
            ImageTranslationProperty(drawable, Wovn.getDefaultLang())
        )
        translate()
    }
}

internal fun ImageView.translate() {
    if (!shouldTranslate()) return

    val property = Wovn.getImageProperty(this, DRAWABLE_PROPERTY_NAME) ?: return
    val targetInfo = property.translate() ?: return

    val uiImageView = this
    val originalDrawable = uiImageView.drawable
    targetInfo.loadImage { drawable ->
        if (originalDrawable != uiImageView.drawable) {
            return@loadImage
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            property.lock.withLock {
                property.currentDrawable = drawable
                uiImageView.setImageDrawable(drawable)
            }
        } else {
            Handler(Looper.getMainLooper()).post {
                property.lock.withLock {
                    property.currentDrawable = drawable
                    uiImageView.setImageDrawable(drawable)
                }
            }
        }
    }
}

private const val DRAWABLE_PROPERTY_NAME = "drawable"
