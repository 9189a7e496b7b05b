/*
 * Registers each menu item's title as a translation property keyed by the item's index, and writes
 * translated titles back. register calls resetProperty for every item; resetProperty replaces the
 * property unless the title is null or the stored property reports it as its current translation,
 * and returns whether it replaced it. translate does nothing for an ignored menu; otherwise it
 * runs on the main thread, setting each title and currentLang together under the property lock.
 */
package io.selmelor.wovnkt.extensions.ui

import android.os.Handler
import android.os.Looper
import android.view.Menu

import io.selmelor.wovnkt.Wovn
import io.selmelor.wovnkt.extensions.ui.ignores.IgnoredValues
import io.selmelor.wovnkt.extensions.ui.translationproperty.SingleSrcTranslationProperty

import kotlin.concurrent.withLock

/**
 * The flag is kept in IgnoredValues under this Menu; when true, translate returns without touching
 * any title.
 */
var Menu.wovnIgnore: Boolean
    get() = IgnoredValues.isIgnored(this)
    set(value) {
        IgnoredValues.setIgnore(this, value)
    }

internal fun Menu.register() {
    var isNeedTranslation = false
    // Every item is reset even after one has succeeded; the flag only records whether any item
    // did.
    repeat(size()) { number ->
        val isResetSucceeded = resetProperty(this, number)
        // Do not change it if it was already set to true
        if (!isNeedTranslation) isNeedTranslation = isResetSucceeded
    }
    if (isNeedTranslation) {
        this.translate()
    }
}
private fun resetProperty(menu: Menu, number: Int): Boolean {
    val original = menu.getItem(number).title?.toString() ?: return false
    val property = Wovn.getProperty(menu, number.getMenuItemPropertyName())
    // The check takes the property lock, the same lock translate holds while it changes the title
    // and currentLang, so it never sees one without the other.
    val isCurrentTranslation = property?.lock?.withLock {
        property.isSameTranslation(original)
    } ?: false
    if (isCurrentTranslation) return false

    Wovn.setProperty(
        menu,
        number.getMenuItemPropertyName(),
        SingleSrcTranslationProperty(
            original,
            Wovn.getDefaultLang()
        )
    )

    return true
}

internal fun Menu.translate() {
    if (wovnIgnore) return

    if (Looper.myLooper() == Looper.getMainLooper()) {
        repeat(size()) { number ->
            val property = Wovn.getProperty(this, number.getMenuItemPropertyName()) ?: return@repeat
            property.lock.withLock {
                val newTitle = property.translate() ?: return@repeat
                getItem(number).title = newTitle
                property.currentLang = Wovn.getCurrentLang()
            }
        }
    } else {
        Handler(Looper.getMainLooper()).post {
            repeat(size()) { number ->
                val property = Wovn.getProperty(this, number.getMenuItemPropertyName()) ?: return@repeat
                property.lock.withLock {
                    val newTitle = property.translate() ?: return@repeat
                    getItem(number).title = newTitle
                    property.currentLang = Wovn.getCurrentLang()
                }
            }
        }
    }
}

private const val MENU_ITEM_PROPERTY_PREFIX = "__menu_item__:"
/**
 * For example, index 3 gives the key "__menu_item__:3".
 */
private fun Int.getMenuItemPropertyName() = "$MENU_ITEM_PROPERTY_PREFIX$this"
