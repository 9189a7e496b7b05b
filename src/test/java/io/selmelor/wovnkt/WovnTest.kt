/*
 * Covers Wovn's public calls under Robolectric: translating views, hints, adapters and menus,
 * switching languages with fallback, deferred look-ups, image replacement and caching, and the
 * TranslationStore, normalizing and locale helpers underneath. setUp loads two Japanese texts with
 * English translations through loadWovn, so every test starts from fresh library state; tests that
 * need a store without data call resetWovn themselves. The default Locale is saved at construction
 * and restored after each test, since some tests change it.
 */
package io.selmelor.wovnkt

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import io.selmelor.wovnkt.dis.DIContainer
import io.selmelor.wovnkt.dis.ImageLoader
import io.selmelor.wovnkt.extensions.ui.wovnIgnore
import io.selmelor.wovnkt.extensions.util.dataURI
import io.selmelor.wovnkt.extensions.util.normalizedText
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.URL
import java.util.Locale
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WovnTest {
    /**
     * A new activity per test gives the views their context.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val locale = Locale.getDefault()

    @Before
    fun setUp() = loadWovn(pageData(mapOf("こんにちは" to "Hello", "さようなら" to "Goodbye")))

    @After
    fun tearDown() = Locale.setDefault(locale)

    private fun text(value: String, ignored: Boolean = false) =
        TextView(activity).apply { text = value; wovnIgnore = ignored }

    /**
     * Items are Any so a test can mix a non-string into the adapter.
     */
    private fun autoComplete(vararg items: Any) = AutoCompleteTextView(activity).apply {
        setAdapter(ArrayAdapter(activity, android.R.layout.simple_list_item_1, items.toMutableList()))
    }

    private fun items(view: AutoCompleteTextView) = List(view.adapter.count) { view.adapter.getItem(it) }

    /**
     * A view marked ignored and a view whose parent is marked stay in the source language; an
     * adapter is translated item by item, with the Int left as it was while the string beside it
     * is not asserted either way beyond its shown value.
     */
    @Test
    fun translateViewTranslatesTextHintAndItemsButSkipsIgnoredViews() {
        Wovn.changeLang(Lang.english)
        val plain = text("こんにちは").apply { hint = "さようなら" }
        val ignored = text("こんにちは", ignored = true)
        val underIgnored = text("こんにちは")
        val ignoredGroup = LinearLayout(activity).apply { wovnIgnore = true; addView(underIgnored) }
        val complete = autoComplete("こんにちは", "さようなら")
        val partly = autoComplete("こんにちは", 42)
        val root = LinearLayout(activity).apply {
            listOf(plain, ignored, ignoredGroup, complete, partly).forEach { addView(it) }
        }
        Wovn.translateView(root)
        assertEquals("Hello", plain.text.toString())
        assertEquals("Goodbye", plain.hint.toString())
        assertEquals("こんにちは", ignored.text.toString())
        assertEquals("こんにちは", underIgnored.text.toString())
        assertEquals(listOf("Hello", "Goodbye"), items(complete))
        assertEquals(listOf("こんにちは", 42), items(partly))

        // Marking the root ignored stops the language change from reaching plain, so it keeps the
        // English text.
        root.wovnIgnore = true
        Wovn.changeLang(Lang.japanese)
        assertEquals("Hello", plain.text.toString())

        // Translating the child directly still checks its parents, and ignoredGroup is marked, so
        // nothing changes.
        Wovn.translateView(underIgnored)
        assertEquals("こんにちは", underIgnored.text.toString())
    }

    /**
     * Before data loads, changeLang leaves the current language null; the request is applied once
     * loadWovn delivers data, and the view and menu registered earlier are retranslated.
     */
    @Test
    fun changeLangWaitsForDataFallsBackAndRetranslatesViewsAndMenus() {
        resetWovn()
        val view = text("こんにちは")
        val menu = PopupMenu(activity, view).menu.apply { add("さようなら") }
        Wovn.translateView(view)
        Wovn.translate(menu)
        Wovn.changeLang(Lang.english)
        assertNull(Wovn.getCurrentLang())
        loadWovn(pageData(mapOf("こんにちは" to "Hello", "さようなら" to "Goodbye")), reset = false)
        assertEquals(Lang.english, Wovn.getCurrentLang())
        assertEquals("Hello", view.text.toString())
        assertEquals("Goodbye", menu.getItem(0).title.toString())

        // French is not published, so the change falls back to the default language, Japanese.
        Wovn.changeLang(Lang.french)
        assertEquals(Lang.japanese, Wovn.getCurrentLang())
        assertEquals("こんにちは", view.text.toString())
        assertEquals("さようなら", menu.getItem(0).title.toString())

        // changeToSystemLang reads the default Locale, here English, and retranslates the
        // registered view.
        Locale.setDefault(Locale.US)
        Wovn.changeToSystemLang()
        assertEquals(Lang.english, Wovn.getCurrentLang())
        assertEquals("Hello", view.text.toString())
    }

    @Test
    fun translateMenuSkipsIgnoredMenus() {
        Wovn.changeLang(Lang.english)
        // The second item has no entry in the page data, so it keeps its title.
        val menu = PopupMenu(activity, text("")).menu.apply { add("こんにちは"); add("未翻訳") }
        val ignored = PopupMenu(activity, text("")).menu.apply { add("こんにちは") }
        ignored.wovnIgnore = true
        Wovn.translate(menu)
        Wovn.translate(ignored)
        assertEquals(listOf("Hello", "未翻訳"), List(menu.size()) { menu.getItem(it).title.toString() })
        assertEquals("こんにちは", ignored.getItem(0).title.toString())
    }

    /**
     * Once data is loaded, getTranslation normalizes its input, so surrounding spaces and the
     * newline still find the entry; text without an entry comes back unchanged but tagged with the
     * current language. Wovn.async runs its block at once.
     */
    @Test
    fun lookUpsAnswerOnceDataHasLoaded() {
        assertEquals(Lang.japanese, Wovn.getDefaultLang())
        Wovn.changeLang(Lang.english)
        assertEquals(Lang.english, Wovn.getCurrentLang())
        assertEquals(TranslationInfo("Hello", Lang.english), Wovn.getTranslation(" こんにちは\n"))
        assertEquals(TranslationInfo("未翻訳", Lang.english), Wovn.getTranslation("未翻訳"))
        var answer: String? = null
        Wovn.async { answer = it.translate("さようなら") }
        assertEquals("Goodbye", answer)

        // With no data, look-ups give null and async holds its block; loading on another thread
        // still leaves answer null after join, so the block waits for the main looper, which
        // idleUntil then runs.
        resetWovn()
        assertNull(Wovn.getTranslation("こんにちは"))
        answer = null
        Wovn.changeLang(Lang.english)
        Wovn.async { answer = it.translate("こんにちは") }
        Thread { loadWovn(pageData(), reset = false) }.apply { start(); join() }
        assertNull(answer)
        assertTrue(idleUntil { answer != null })
        assertEquals("Hello", answer)
    }

    private fun png(color: Int): ByteArray {
        val bitmap = Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
    }

    /**
     * Draws the drawable into a bitmap of its intrinsic size and turns it into a data URI, the
     * same key the page data uses for this image.
     */
    private fun dataURIOf(drawable: Drawable): String {
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        drawable.setBounds(0, 0, bitmap.width, bitmap.height)
        drawable.draw(Canvas(bitmap))
        return bitmap.dataURI()!!
    }

    @Test
    fun imageIsLookedUpLoadedCachedAndShown() {
        val server = MockWebServer()
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        server.enqueue(MockResponse().setBody(Buffer().write(png(Color.RED))).setHeader("Content-Type", "application/octet-stream"))
        val original = BitmapDrawable(activity.resources, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
        val url = server.url("/en.png").toString()
        loadWovn(pageData(images = mapOf(dataURIOf(original) to url)))
        val image = ImageView(activity).apply { setImageDrawable(original) }
        Wovn.translateView(image)
        assertSame(original, image.drawable)

        Wovn.changeLang(Lang.english)
        assertTrue(idleUntil { image.drawable !== original })
        val translated = image.drawable
        Wovn.changeLang(Lang.japanese)
        assertSame(original, image.drawable)
        Wovn.changeLang(Lang.english)
        idleUntil { true }
        assertSame(translated, image.drawable)
        assertEquals(1, server.requestCount)
        // A ColorDrawable stays as it is after translateView.
        val plain = ImageView(activity).apply { setImageDrawable(ColorDrawable(Color.BLUE)) }
        Wovn.translateView(plain)
        assertTrue(plain.drawable is ColorDrawable)
        // With the server down, loading an image must not throw on any thread: the default handler
        // records anything uncaught, and a marker queued on AsyncTask.SERIAL_EXECUTOR after the
        // load tells the test when to check.
        server.shutdown()
        var failed: Throwable? = null
        var after = false
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> failed = e }
        Wovn.wovnInstance.translationStore.loadImage(URL(server.url("/gone.png").toString())) { }
        AsyncTask.SERIAL_EXECUTOR.execute { after = true }
        assertTrue(idleUntil { after })
        Thread.setDefaultUncaughtExceptionHandler(handler)
        assertNull(failed)

        var asked: URL? = null
        // A registered ImageLoader is used for the next load; doInBackground records the URL it
        // was asked for and hands back original.
        DIContainer.register(ImageLoader::class.java) {
            object : AsyncTask<URL, Unit, Drawable>(), ImageLoader {
                override var callback: ((Drawable) -> Unit)? = null
                override fun doInBackground(vararg params: URL): Drawable = original.also { asked = params[0] }
                override fun onPostExecute(result: Drawable) = callback!!.invoke(result)
            }
        }
        val other = URL("http://127.0.0.1:1/other.png")
        Wovn.wovnInstance.translationStore.loadImage(other) { assertSame(original, it) }
        assertTrue(idleUntil { asked == other })
    }

    /**
     * An unknown default language is ignored and callbacks do not run; an unknown published code
     * is dropped from publishedLangs. A later unknown default keeps the loaded data, a callback
     * added after loading runs at once, and page data without img_vals clears everything.
     */
    @Test
    fun storeKeepsItsDataOnAnUnknownLanguageResetsOnBadDataAndRunsCallbacksOnce() {
        val store = TranslationStore()
        var runs = 0
        store.addMapDidLoad { runs++ }
        store.setJsonData(pageData(default = "xx"))
        assertEquals(0, runs)
        store.setJsonData(pageData(published = listOf("ja", "en", "xx")))
        assertEquals(1, runs)
        assertEquals(listOf(Lang.japanese, Lang.english), store.publishedLangs)
        store.setJsonData(pageData(default = "xx"))
        store.setJsonData(pageData())
        assertEquals(1, runs)
        assertEquals("Hello", store.getTranslation(Lang.english, "こんにちは"))
        store.addMapDidLoad { runs++ }
        assertEquals(2, runs)

        store.setJsonData(pageData().apply { remove("img_vals") })
        assertNull(store.defaultLang)
        assertNull(store.getTranslation(Lang.english, "こんにちは"))
    }

    /**
     * Ideographic space, newline, tab and the zero-width space all collapse to single spaces, and
     * the no-break space at the end is trimmed.
     */
    @Test
    fun normalizedTextCollapsesAndTrimsWhitespace() {
        assertEquals("a b c", " \u3000a \n\t b\u200Bc\u00A0 ".normalizedText)
    }

    /**
     * Chinese is split by region: Taiwan maps to traditional, Hong Kong to simplified; an unknown
     * language gives null.
     */
    @Test
    fun localeLangSplitsChineseByRegion() {
        Locale.setDefault(Locale.TAIWAN)
        assertSame(Lang.traditionalChinese, Lang.localeLang())
        Locale.setDefault(Locale("zh", "HK"))
        assertSame(Lang.simplifiedChinese, Lang.localeLang())
        Locale.setDefault(Locale.JAPAN)
        assertSame(Lang.japanese, Lang.localeLang())
        Locale.setDefault(Locale("xx"))
        assertNull(Lang.localeLang())
    }

    /**
     * Translating the same view twice in English must not register the shown English text as a new
     * source, or switching back would keep English.
     */
    @Test
    fun shownTranslationIsNotRegisteredAgainAsSource() {
        Wovn.changeLang(Lang.english)
        val view = text("こんにちは")
        Wovn.translateView(view)
        Wovn.translateView(view)
        Wovn.changeLang(Lang.japanese)
        assertEquals("こんにちは", view.text.toString())
    }
}
