/*
 * Stores image translation properties for each view and named place. Views are weak keys, so their
 * entries vanish once a view is collected.
 */
package io.selmelor.wovnkt.extensions.ui.translationproperty

import android.view.View
import java.util.WeakHashMap

class ImageTranslationPropertyHolder {

    private val properties = WeakHashMap<View, MutableMap<String, ImageTranslationProperty>>()

    fun get(view: View, place: String): ImageTranslationProperty? = properties[view]?.get(place)

    fun set(view: View, place: String, prop: ImageTranslationProperty) {
        // Creates the inner map on first use of a view. Later calls add or replace the entry for
        // that place.
        if (!properties.containsKey(view)) {
            properties[view] = mutableMapOf()
        }
        properties[view]?.put(place, prop)
    }

    fun views(): Set<View> = properties.keys
}
