/*
 * Holds translation data parsed from page JSON and answers text and image translation lookups for
 * a given language. setJsonData turns the nested JSON into two maps keyed by source language code,
 * then target language code, then original value. It publishes these maps, together with the
 * default and published languages, under one lock. Callers that need the data register through
 * addMapDidLoad, which runs them at once if text data is present or queues them until a later
 * successful load. loadImage fetches drawables through an ImageLoader and keeps them in an
 * in-memory cache keyed by URL.
 */
package io.selmelor.wovnkt

import android.graphics.drawable.Drawable
import android.os.AsyncTask

import io.selmelor.wovnkt.dis.DIContainer
import io.selmelor.wovnkt.dis.ImageLoader
import io.selmelor.wovnkt.extensions.util.normalizedText

import java.io.IOException
import java.io.InputStream
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.locks.ReentrantLock

import kotlin.concurrent.withLock

import org.json.JSONException
import org.json.JSONObject

class TranslationStore {

    /**
     * Set only by a successful setJsonData and cleared by reset; every lookup returns null while
     * it is null.
     */
    internal var defaultLang: Lang? = null
    /**
     * Nested as source language code, then target language code, then original text to translated
     * text; a non-null value is what addMapDidLoad treats as loaded.
     */
    private var textTranslations: Map<String, Map<String, Map<String, String>>>? = null
    private var imageTranslations: Map<String, Map<String, Map<String, String>>>? = null

    internal var publishedLangs = listOf<Lang>()

    /**
     * Filled only through the cacheImage wrapper in loadImage; entries are never removed.
     */
    private var imageCache = mutableMapOf<URL, Drawable>()

    /**
     * Guarded by loadedLock and replaced with an empty list each time the queued callbacks run.
     */
    private var loadedCallbacks = mutableListOf<() -> Unit>()
    private val loadedLock = ReentrantLock()

    /**
     * Both maps are built into locals before anything is stored, so a JSONException thrown midway
     * leaves no partial data, and reset then clears what an earlier load had set.
     */
    internal fun setJsonData(pageData: JSONObject) {
        try {
            val defaultLangCode = pageData.getString("language")

            val publishedLangsArray = pageData.getJSONArray("published_langs")
            val publishedLangs = mutableListOf<Lang>()
            // Codes missing from Lang.all are skipped, so the stored list can be shorter than the
            // JSON array.
            for (i in 0..(publishedLangsArray.length() - 1)) {
                val langCode = publishedLangsArray.get(i)
                if (Lang.all.containsKey(langCode)) {
                    publishedLangs.add(Lang.all[langCode]!!)
                }
            }

            // An unknown default code ends the load here without resetting and without running
            // queued callbacks.
            val defaultLang = Lang.all[defaultLangCode] ?: return

            val jsonTextVals = pageData.getJSONObject("text_vals")
            val textTranslations = this.createTranslationMap(
                defaultLang,
                createVals(jsonTextVals))

            val jsonImgVals = pageData.getJSONObject("img_vals")
            val imgTranslations = this.createTranslationMap(
                defaultLang,
                createVals(jsonImgVals))

            // The fields and the callback flush change under the same lock as addMapDidLoad, so a
            // callback either sees no data and is queued, or sees data and runs at once.
            loadedLock.withLock {
                this.defaultLang = defaultLang
                this.textTranslations = textTranslations
                this.imageTranslations = imgTranslations
                this.publishedLangs = publishedLangs
                this.executeLoadedCallbacks()
            }
        } catch (e: JSONException) {
            Logger.error("Invalid page data: ${e.message ?: ""}")
            reset()
        }
    }

    private fun reset() {
        this.defaultLang = null
        this.imageTranslations = null
        this.textTranslations = null
        this.publishedLangs = listOf<Lang>()
    }

    /**
     * Copies origin key, then language key, then an array of string pairs into plain maps; a
     * missing or mistyped level throws JSONException, which setJsonData catches.
     */
    private fun createVals(jsonOData: JSONObject): Map<String, Map<String, List<Map<String, String>>>> {
        val oData = mutableMapOf<String, Map<String, List<Map<String, String>>>>()
        for (originKey in jsonOData.keys()) {
            val targets = mutableMapOf<String, List<Map<String, String>>>()
            val jsonTargets = jsonOData.getJSONObject(originKey)

            for (langKey in jsonTargets.keys()) {
                val dataPairs = mutableListOf<Map<String, String>>()
                val jsonDataPairs = jsonTargets.getJSONArray(langKey)

                for (i in 0..(jsonDataPairs.length() - 1)) {
                    val jsonDataPair = jsonDataPairs.getJSONObject(i)
                    val dataPair = mutableMapOf<String, String>()

                    for (pairKey in jsonDataPair.keys()) {
                        val value = jsonDataPair.getString(pairKey)
                        dataPair[pairKey] = value
                    }

                    dataPairs.add(dataPair)
                }

                targets[langKey] = dataPairs
            }

            oData[originKey] = targets
        }

        return oData
    }

    /**
     * When text data is loaded the callback runs on the caller's thread while loadedLock is held;
     * otherwise it waits for executeLoadedCallbacks.
     */
    internal fun addMapDidLoad(callback: () -> Unit) {
        loadedLock.withLock {
            if (this.textTranslations != null) {
                callback()
            } else {
                this.loadedCallbacks.add(callback)
            }
        }
    }

    /**
     * Only called with loadedLock held; the list is replaced after the loop so each queued
     * callback runs once.
     */
    private fun executeLoadedCallbacks() {
        for (callback in this.loadedCallbacks) {
            callback()
        }
        this.loadedCallbacks = mutableListOf()
    }

    /**
     * Only the data entry of the first pair in each list is used. For default en, origin Hello and
     * target ja with data Konnichiwa, the result holds en→ja→Hello=Konnichiwa and
     * ja→en→Konnichiwa=Hello.
     */
    private fun createTranslationMap(
            defaultLang: Lang,
            textVals: Map<String, Map<String, List<Map<String, String>>>>
            ): Map<String, Map<String, Map<String, String>>> {
        val fromLang = defaultLang.code
        val translationMap = mutableMapOf(
            fromLang to hashMapOf<String, MutableMap<String, String>>() as MutableMap<String, MutableMap<String, String>>)

        for ((origin, oData) in textVals) {
            for ((target, vals) in oData) {
                // Creates both directions' nested maps first, because the safe-call sets below
                // would otherwise do nothing.
                if (translationMap[target] == null) {
                    translationMap[target] = mutableMapOf(fromLang to mutableMapOf())
                }
                if (translationMap[fromLang]?.get(target) == null) {
                    translationMap[fromLang]?.set(target, mutableMapOf())
                }

                val dest = vals[0]["data"]
                if (dest != null) {
                    // Appending kv pair(key is original text, value is translated text)
                    translationMap[fromLang]?.get(target)?.set(origin, dest)
                    // Appending kv pair(key is translated text, value is original text)
                    translationMap[target]?.get(fromLang)?.set(dest, origin)
                }
            }
        }
        return translationMap
    }

    /**
     * Looks up only the default-to-current direction, after normalizing src; null when nothing is
     * loaded, the language has no entries, or the text has none.
     */
    internal fun getTranslation(currentLang: Lang, src: String): String? {
        return this.getTranslations(currentLang)?.get(src.normalizedText)
    }

    private fun getTranslations(currentLang: Lang): Map<String, String>? {
        return defaultLang?.let {
            textTranslations?.get(it.code)?.get(currentLang.code)
        }
    }

    /**
     * Null when nothing is loaded for the language or when the stored value does not form a valid
     * URL.
     */
    internal fun getImageTranslation(currentLang: Lang, dataURI: String): URL? {
        return this.getImageTranslations(currentLang)?.let {
            try {
                URL(it[dataURI])
            } catch (e: MalformedURLException) {
                null
            }
        }
    }

    private fun getImageTranslations(currentLang: Lang): Map<String, String>? {
        return defaultLang?.let {
            imageTranslations?.get(it.code)?.get(currentLang.code)
        }
    }

    /**
     * A cached drawable is delivered synchronously on the caller's thread; otherwise the loader
     * delivers it later, and it is cached before the callback runs.
     */
    internal fun loadImage(url: URL, callback: (Drawable) -> Unit) {
        imageCache.get(url)?.let {
            callback(it)
            return
        }

        val cacheImage: (Drawable) -> Unit = { drawable ->
            imageCache[url] = drawable
            callback(drawable)
        }

        // A registered loader takes precedence over the built-in one
        val imageLoader: ImageLoader = DIContainer.resolve(ImageLoader::class.java) ?: AsyncImageLoader()
        imageLoader.callback = cacheImage
        imageLoader.execute(url)
    }

    private class AsyncImageLoader : ImageLoader, AsyncTask<URL, Unit, Drawable>() {
        override var callback: ((Drawable) -> Unit)? = null

        /**
         * Reads the URL content as a stream and decodes it into a drawable; an IOException yields
         * null.
         */
        override fun doInBackground(vararg params: URL): Drawable? {
            if (params.size < 0) {
                return null
            }
            val url = params[0]
            return try {
                (url.content as InputStream).use { Drawable.createFromStream(it, null) }
            } catch (e: IOException) {
                null
            }
        }

        /**
         * Runs on the main thread. A null drawable, as after a failed download, never reaches the
         * callback.
         */
        override fun onPostExecute(result: Drawable?) {
            super.onPostExecute(result)
            if (result != null) {
                this.callback?.invoke(result)
            }
        }
    }

}
