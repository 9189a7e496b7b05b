/*
 * Keeps translation properties per View and per Menu, each keyed by a place string, in weak-keyed
 * maps so entries vanish once their target is garbage collected. Setters fill the maps, and the
 * getters, views() and menus() read them back.
 */
package io.selmelor.wovnkt.extensions.ui.translationproperty

import android.view.Menu
import android.view.View
import java.util.WeakHashMap

class SingleSrcTranslationPropertyHolder {
    private val properties: WeakHashMap<View, MutableMap<String, SingleSrcTranslationProperty>> = WeakHashMap()
    private val menuProperties: WeakHashMap<Menu, MutableMap<String, SingleSrcTranslationProperty>> = WeakHashMap()

    operator fun get(view: View, place: String): SingleSrcTranslationProperty? = properties[view]?.get(place)

    /**
     * Creates the inner map on the first set for a view; setting the same place again overwrites
     * the earlier property.
     */
    operator fun set(view: View, place: String, prop: SingleSrcTranslationProperty) {
        if (properties.containsKey(view)) {
            properties[view]?.set(place, prop)
        } else {
            properties[view] = mutableMapOf(place to prop)
        }
    }

    operator fun get(menu: Menu, place: String): SingleSrcTranslationProperty? = menuProperties[menu]?.get(place)

    operator fun set(menu: Menu, place: String, prop: SingleSrcTranslationProperty) {
        if (menuProperties.containsKey(menu)) {
            menuProperties[menu]?.set(place, prop)
        } else {
            menuProperties[menu] = HashMap<String, SingleSrcTranslationProperty>()
                .also { it[place] = prop }
        }
    }

    /**
     * Returns the map's live key set, not a copy.
     */
    fun views(): Set<View> = properties.keys
    fun menus(): Set<Menu> = menuProperties.keys
}
