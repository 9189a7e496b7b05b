// Stand-in for the unserved RSS parser library: Parser.getArticles and Article, as the demo calls
// them. It fetches the feed with OkHttp off the main thread and reads the items of an RSS 2.0 feed.
package com.prof.rssparser

import javax.xml.parsers.DocumentBuilderFactory

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.Request

import org.w3c.dom.Element

private const val contentNamespace = "http://purl.org/rss/1.0/modules/content/"

class Article(val title: String?, val description: String?, val content: String?, val image: String?)

class Parser {
    private val client = OkHttpClient()

    /**
     * Throws IOException when the feed can't be fetched or read.
     */
    suspend fun getArticles(url: String): MutableList<Article> = withContext(Dispatchers.IO) {
        val request = Request.Builder().url(url).build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw java.io.IOException("HTTP ${response.code()} for $url")
            val factory = DocumentBuilderFactory.newInstance().apply { isNamespaceAware = true }
            val document = factory.newDocumentBuilder().parse(response.body()!!.byteStream())
            val items = document.getElementsByTagName("item")
            MutableList(items.length) { i -> article(items.item(i) as Element) }
        }
    }

    private fun article(item: Element): Article {
        fun text(element: Element?) = element?.textContent?.trim()
        fun child(name: String) = item.getElementsByTagName(name).item(0) as Element?
        val content = item.getElementsByTagNameNS(contentNamespace, "encoded").item(0) as Element?
        val image = child("enclosure")?.getAttribute("url")?.takeIf { it.isNotEmpty() }
        return Article(text(child("title")), text(child("description")), text(content), image)
    }
}
