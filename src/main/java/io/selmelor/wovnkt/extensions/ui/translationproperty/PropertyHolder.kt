/*
 * Links views and menus to their translation properties, which are split between single-source
 * text properties and image properties. register passes a view to the type-specific register
 * extensions. notifyLangChanged re-runs the type-specific translate on every tracked view and
 * menu, so each one refreshes after a language change. The get and set methods forward to the
 * matching inner holder, keyed by view or menu plus a place string.
 */
package io.selmelor.wovnkt.extensions.ui.translationproperty

import android.view.Menu
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.TextView
import io.selmelor.wovnkt.extensions.ui.register
import io.selmelor.wovnkt.extensions.ui.translate

class PropertyHolder {

    private val singleSrcPropertyHolder = SingleSrcTranslationPropertyHolder()
    private val imagePropertyHolder = ImageTranslationPropertyHolder()

    internal fun notifyLangChanged() {
        // Only views held by the single-source holder are visited here, and each is-check runs on
        // its own.
        singleSrcPropertyHolder.views().forEach { view ->
            if (view is AutoCompleteTextView) {
                view.translate()
            }

            if (view is TextView) {
                view.translate()
            }
        }

        singleSrcPropertyHolder.menus().forEach { menu ->
            menu.translate()
        }

        // Image views are taken from the image holder alone, and keys that are not ImageViews are
        // skipped.
        imagePropertyHolder.views().forEach { view ->
            if (view is ImageView) {
                view.translate()
            }
        }
    }

    /**
     * The checks are independent, so a view matching several types is passed to each matching
     * register extension.
     */
    internal fun register(view: View) {
        if (view is AutoCompleteTextView) {
            view.register()
        }

        if (view is TextView) {
            view.register()
        }

        if (view is ImageView) {
            view.register()
        }
    }

    internal fun register(menu: Menu) {
        menu.register()
    }

    internal fun get(view: View, place: String): SingleSrcTranslationProperty? = singleSrcPropertyHolder.get(view, place)

    internal fun get(menu: Menu, place: String): SingleSrcTranslationProperty? = singleSrcPropertyHolder.get(menu, place)

    /**
     * Image properties use their own holder, so the same place string can exist in both holders
     * without clashing.
     */
    internal fun getImage(view: View, place: String): ImageTranslationProperty? = imagePropertyHolder.get(view, place)

    internal fun set(view: View, place: String, property: SingleSrcTranslationProperty) {
        singleSrcPropertyHolder.set(view, place, property)
    }

    internal fun set(menu: Menu, place: String, property: SingleSrcTranslationProperty) {
        singleSrcPropertyHolder.set(menu, place, property)
    }

    internal fun setImage(view: View, place: String, property: ImageTranslationProperty) {
        imagePropertyHolder.set(view, place, property)
    }
}
