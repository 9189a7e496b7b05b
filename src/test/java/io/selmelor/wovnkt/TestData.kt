package io.selmelor.wovnkt

import android.os.Looper
import android.support.v7.widget.Toolbar
import android.widget.TextView
import io.selmelor.wovnkt.dis.AssetsOpener
import io.selmelor.wovnkt.dis.DIContainer
import io.selmelor.wovnkt.dis.ImageLoader
import io.selmelor.wovnkt.dis.Loadable
import io.selmelor.wovnkt.dis.NetworkMonitorable
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf

/** Page data in the service's shape: default language, published ones, text and image values. */
internal fun pageData(
    texts: Map<String, String> = mapOf("こんにちは" to "Hello"),
    images: Map<String, String> = emptyMap(),
    default: String = "ja",
    published: List<String> = listOf("ja", "en")
): JSONObject {
    fun vals(pairs: Map<String, String>) = JSONObject().also { vals ->
        pairs.forEach { (src, dst) ->
            vals.put(src, JSONObject().put("en", JSONArray().put(JSONObject().put("data", dst))))
        }
    }
    return JSONObject()
        .put("language", default)
        .put("published_langs", JSONArray(published))
        .put("text_vals", vals(texts))
        .put("img_vals", vals(images))
}

/** A fresh library state, with every DIContainer registration a test may make cleared. */
internal fun resetWovn() {
    Wovn.wovnInstance = WovnInstance(TranslationStore(), ReportStore())
    listOf(Loadable::class.java, AssetsOpener::class.java, ImageLoader::class.java, NetworkMonitorable::class.java)
        .forEach { DIContainer.register(it) { null } }
}

/** Loads page and project through a registered Loadable, as Wovn.loadData does; a fresh library unless reset is false. */
internal fun loadWovn(
    page: JSONObject = pageData(),
    reset: Boolean = true,
    project: JSONObject = JSONObject().put("report_values", false)
) {
    if (reset) resetWovn()
    DIContainer.register(Loadable::class.java) {
        object : Loadable {
            override fun load(token: String, wovnHost: String, success: (WebData) -> Unit) =
                success(WebData(page, project))
        }
    }
    Wovn.loadData("tok", false)
}

/** The title as the toolbar shows it: the text of its title view, which the library translates. */
internal fun Toolbar.shownTitle(): String? =
    (0 until childCount).map { getChildAt(it) }.filterIsInstance<TextView>().firstOrNull()?.text?.toString()

/** Runs the main looper, its clock going on too, until done() holds, for at most five seconds. */
internal fun idleUntil(done: () -> Boolean): Boolean {
    val deadline = System.currentTimeMillis() + 5000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        if (done()) return true
        if (System.currentTimeMillis() > deadline) return false
        Thread.sleep(10)
    }
}
