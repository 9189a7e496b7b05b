/*
 * Links a translation store and a report store to Android views and menus. translateView walks a
 * view tree and registers each leaf view in a PropertyHolder, skipping ignored branches. Menus are
 * registered whole. The getCurrentTranslation methods look up text and drawables in the current
 * language and record each source in the report store. changeLang defers the switch to a callback
 * given to the store's addMapDidLoad; that callback sets the language and tells the holder to
 * refresh. Every lookup returns null until the default language, current language and published
 * languages are all known.
 */
package io.selmelor.wovnkt

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.Menu
import android.view.View
import android.view.ViewGroup

import io.selmelor.wovnkt.extensions.ui.hasWovnIgnoreIncludeParents
import io.selmelor.wovnkt.extensions.ui.wovnIgnore
import io.selmelor.wovnkt.extensions.ui.translationproperty.ImageTranslationInfo
import io.selmelor.wovnkt.extensions.ui.translationproperty.ImageTranslationProperty
import io.selmelor.wovnkt.extensions.ui.translationproperty.PropertyHolder
import io.selmelor.wovnkt.extensions.ui.translationproperty.SimpleImageTranslationInfo
import io.selmelor.wovnkt.extensions.ui.translationproperty.SingleSrcTranslationProperty
import io.selmelor.wovnkt.extensions.ui.translationproperty.URLImageTranslationInfo
import io.selmelor.wovnkt.extensions.util.dataURI
import io.selmelor.wovnkt.extensions.util.normalizedText

class WovnInstance(translationStore: TranslationStore, reportStore: ReportStore) {
    var translationStore: TranslationStore = translationStore
    var reportStore: ReportStore = reportStore
    internal var propertyHolder: PropertyHolder
    /**
     * Starts as the store's default language. It can be null at construction, which keeps isReady
     * false until a language change sets it.
     */
    var currentLang: Lang?

    init {
        propertyHolder = PropertyHolder()
        currentLang = this.translationStore.defaultLang
    }

    internal val defaultLang: Lang?
        get() {
            return translationStore.defaultLang
        }

    internal val publishedLangs: List<Lang>?
        get() {
            return translationStore.publishedLangs
        }

    internal fun translateView(view: View) {
        // When hasWovnIgnoreIncludeParents is true, nothing under this view is registered.
        if (view.hasWovnIgnoreIncludeParents()) {
            return
        }

        registerViews(view)
    }

    internal fun translate(menu: Menu) {
        propertyHolder.register(menu)
    }

    private fun registerViews(view: View) {
        // An ignored group cuts off its whole subtree, because its children are never visited.
        if (view.wovnIgnore) {
            return
        }

        // Only leaf views are registered, never the groups. For example, a layout holding two text
        // views registers just those two views.
        if (view is ViewGroup) {
            for (i in 0..view.childCount - 1) {
                registerViews(view.getChildAt(i))
            }
        } else {
            propertyHolder.register(view)
        }
    }

    internal fun getCurrentTranslation(src: String): TranslationInfo? {
        if (!isReady()) {
            return null
        }

        // The normalized text is both the reported source and the lookup key. A missing
        // translation falls back to the raw src, not the normalized form, so once ready the result
        // is non-null.
        return currentLang?.let {
            val normalizedText = src.normalizedText
            reportStore.addSrc(normalizedText)
            val translation = translationStore.getTranslation(it, normalizedText) ?: src
            TranslationInfo(translation, it)
        }
    }

    internal fun getCurrentTranslation(drawable: Drawable): ImageTranslationInfo? {
        if (!isReady()) {
            return null
        }
        return currentLang?.let {
            // Returns null when the drawable gives no bitmap or the bitmap yields no data URI. With
            // no translated URL, the original drawable is kept.
            getBitmap(drawable)?.dataURI()?.let { imSrc ->
                reportStore.addImageSrc(imSrc)
                val imSrcURL = translationStore.getImageTranslation(it, imSrc)
                if (imSrcURL == null) {
                    SimpleImageTranslationInfo(drawable, it)
                } else {
                    URLImageTranslationInfo(translationStore, imSrcURL, it)
                }
            }
        }
    }

    /**
     * Unlike getCurrentTranslation, this reports nothing and accepts any language, including one
     * that is not published.
     */
    internal fun getTranslation(src: String, lang: Lang): TranslationInfo? {
        if (!isReady()) {
            return null
        }

        val normalizedText = src.normalizedText
        val translation = translationStore.getTranslation(lang, normalizedText) ?: src
        return TranslationInfo(translation, lang)
    }

    private fun getBitmap(drawable: Drawable): Bitmap? {
        // createBitmap rejects zero or negative sizes, so a drawable with no intrinsic size, such
        // as a plain colour, gives no bitmap.
        if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
            return null
        }
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The drawable's bounds are reset to the full bitmap so that draw fills it. The caller's
        // drawable keeps these new bounds afterwards.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)

        return bitmap
    }

    internal fun changeToSystemLang() {
        // If no locale language is found, the current language stays as it is.
        Lang.localeLang()?.let {
            changeLang(it)
        }
    }

    internal fun changeLang(lang: Lang) {
        // The switch runs only inside this callback, so currentLang keeps its old value until the
        // store calls it.
        translationStore.addMapDidLoad {
            sendChangeToCurrentLangNotification(lang)
        }
    }

    private fun sendChangeToCurrentLangNotification(lang: Lang) {
        // A language missing from publishedLangs, or a null list, falls back to defaultLang.
        // currentLang is set before the notify call so holders read the new value.
        currentLang = if (!isUsable(lang)) defaultLang else lang
        propertyHolder.notifyLangChanged()
    }

    internal fun getProperty(view: View, place: String): SingleSrcTranslationProperty? {
        return propertyHolder.get(view, place)
    }

    internal fun getProperty(menu: Menu, place: String): SingleSrcTranslationProperty? {
        return propertyHolder.get(menu, place)
    }

    internal fun getImageProperty(view: View, place: String): ImageTranslationProperty? {
        return propertyHolder.getImage(view, place)
    }

    internal fun setProperty(view: View, place: String, property: SingleSrcTranslationProperty) {
        propertyHolder.set(view, place, property)
    }

    internal fun setProperty(menu: Menu, place: String, property: SingleSrcTranslationProperty) {
        propertyHolder.set(menu, place, property)
    }

    internal fun setImageProperty(view: View, place: String, property: ImageTranslationProperty) {
        propertyHolder.setImage(view, place, property)
    }

    private fun isUsable(lang: Lang): Boolean {
        // A null published list counts as unusable.
        return this.publishedLangs?.let { it.filter { it == lang }.isNotEmpty() } ?: false
    }

    private fun isReady(): Boolean {
        if (defaultLang == null) {
            return false
        }
        if (currentLang == null) {
            return false
        }
        if (publishedLangs == null) {
            return false
        }

        return true
    }
}
