/*
 * Holds one process-wide WovnInstance and exposes language switching, text and image lookup, and
 * view or menu translation as static calls. The instance starts with empty stores. loadData
 * fetches web data through a Loadable and fills the report store, then the translation store, and
 * async holds a callback until the translation map has loaded. Internal property getters and
 * setters let view and menu code keep per-place translation state on the same instance.
 */
package io.selmelor.wovnkt

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.View
import io.selmelor.wovnkt.dis.DIContainer
import io.selmelor.wovnkt.dis.Loadable
import io.selmelor.wovnkt.extensions.ui.translationproperty.ImageTranslationInfo
import io.selmelor.wovnkt.extensions.ui.translationproperty.ImageTranslationProperty
import io.selmelor.wovnkt.extensions.ui.translationproperty.SingleSrcTranslationProperty
import org.json.JSONException

const val localhostAddress = "10.0.2.2:3000"

public class Wovn {
    companion object {
        /**
         * Starts with fresh, empty stores; loadData later fills these same stores rather than
         * replacing the instance.
         */
        internal var wovnInstance: WovnInstance = buildEmptyInstance()

        private fun buildEmptyInstance(): WovnInstance {
            val store = TranslationStore()
            val reportStore = ReportStore()
            return WovnInstance(store, reportStore)
        }

        @JvmStatic
        fun async(callback: (WovnClient) -> Unit) {
            // The callback runs only once the map-loaded hook fires and both the default and
            // current languages are set; if either is null then, the callback is dropped with no
            // call and no error.
            wovnInstance.translationStore.addMapDidLoad {
                wovnInstance.translationStore.defaultLang ?: return@addMapDidLoad
                // The current language is captured before switching to the main thread
                wovnInstance.currentLang?.let { currentLang ->
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        callback(
                                WovnClient(
                                        currentLang = currentLang,
                                        translationStore = wovnInstance.translationStore
                                )
                        )
                    } else {
                        val handler = Handler(Looper.getMainLooper())
                        handler.post {
                            callback(
                                    WovnClient(
                                            currentLang = currentLang,
                                            translationStore = wovnInstance.translationStore
                                    )
                            )
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun changeLang(lang: Lang) {
            wovnInstance.changeLang(lang)
        }

        @JvmStatic
        fun changeToSystemLang() {
            wovnInstance.changeToSystemLang()
        }

        @JvmStatic
        fun getCurrentLang(): Lang? = wovnInstance.currentLang

        @JvmStatic
        fun getDefaultLang(): Lang? = wovnInstance.defaultLang

        @JvmStatic
        fun getTranslation(src: String): TranslationInfo? {
            // Looks up src in the current language; the internal overload below takes the language
            // explicitly.
            return wovnInstance.getCurrentTranslation(src = src)
        }

        internal fun getTranslation(src: String, lang: Lang): TranslationInfo? {
            return wovnInstance.getTranslation(src, lang)
        }

        @JvmStatic
        fun getTranslation(drawable: Drawable): ImageTranslationInfo? {
            return wovnInstance.getCurrentTranslation(drawable)
        }

        internal fun registerContext(context: Context) {
            // Registers a factory that hands back this context, so code resolving Context through
            // DIContainer can obtain it.
            DIContainer.register(Context::class.java) { context }
        }

        internal fun loadData(token: String, isDev: Boolean, devHost: String? = null) {
            val cdnHost: String
            val eeHost: String

            if (isDev) {
                cdnHost = "http://${devHost ?: localhostAddress}"
                eeHost = cdnHost
            } else {
                cdnHost = "https://cdn.service.example"
                eeHost = "https://ee.service.example"
            }

            // A Loadable registered in DIContainer takes precedence; WebData is the default
            // loader.
            val dataLoader = DIContainer.resolve(Loadable::class.java) ?: WebData
            dataLoader.load(token, cdnHost) { webData ->
                try {
                    // Report data is applied before page data, so a JSONException from the report
                    // store skips the translation store update and leaves translations unloaded.
                    wovnInstance.reportStore.setReportInformation(token = token, eeHost = eeHost)
                    wovnInstance.reportStore.setJsonData(webData.projectData)

                    wovnInstance.translationStore.setJsonData(webData.pageData)
                }  catch (e: JSONException) {
                    // Only JSONException is caught; a null message is logged as an empty suffix.
                    Logger.error("Content from wovn has wrong format. (${e.message ?: ""})")
                }
            }
        }

        @JvmStatic
        fun translateView(view: View) {
            wovnInstance.translateView(view)
        }

        @JvmStatic
        fun translate(menu: Menu) {
            wovnInstance.translate(menu)
        }

        internal fun getProperty(
                view: View,
                place: String
        ): SingleSrcTranslationProperty? {
            // Per-place translation state is read and written through the instance, identified by
            // the view or menu plus a place string.
            return wovnInstance.getProperty(view, place)
        }

        internal fun getProperty(
                menu: Menu,
                place: String
        ): SingleSrcTranslationProperty? {
            return wovnInstance.getProperty(menu, place)
        }

        internal fun getImageProperty(
                view: View,
                place: String
        ): ImageTranslationProperty? {
            return wovnInstance.getImageProperty(view, place)
        }

        internal fun setProperty(view: View, place: String, property: SingleSrcTranslationProperty) {
            wovnInstance.setProperty(view, place, property)
        }

        internal fun setProperty(menu: Menu, place: String, property: SingleSrcTranslationProperty) {
            wovnInstance.setProperty(menu, place, property)
        }

        internal fun setImageProperty(view: View, place: String, property: ImageTranslationProperty) {
            wovnInstance.setImageProperty(view, place, property)
        }
    }
}
