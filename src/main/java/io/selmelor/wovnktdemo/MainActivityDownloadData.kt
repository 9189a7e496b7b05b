package io.selmelor.wovnktdemo

import com.prof.rssparser.Article
import com.prof.rssparser.Parser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * Fetches the articles of the feed at [MainActivity.url] and hands them to preparePosts.
 */
suspend fun MainActivity.downloadData(scope: CoroutineScope) {
    val parser = Parser()
    // The fetch runs in the given scope; await rethrows any failure from getArticles.
    val articles: Deferred<MutableList<Article>?> = scope.async {
        parser.getArticles(url)
    }
    // A null result from the parser is passed on unchanged.
    preparePosts(articles.await())
}
