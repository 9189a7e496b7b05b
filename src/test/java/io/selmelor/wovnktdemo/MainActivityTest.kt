/*
 * Runs the demo's MainActivity and PostActivity under Robolectric with page data that maps the
 * first sample title and the toolbar title to English, checking that the language switches from
 * the drawer, survives pause and resume through shared preferences, and reaches list rows, toolbar
 * and menu. Thumbnail and feed tests use a local MockWebServer; rows are read only after idleUntil
 * has run the main looper, since binding and image loading finish there.
 */
package io.selmelor.wovnktdemo

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.support.design.widget.NavigationView
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.prof.rssparser.Parser
import io.selmelor.wovnkt.Lang
import io.selmelor.wovnkt.Wovn
import io.selmelor.wovnkt.idleUntil
import io.selmelor.wovnkt.loadWovn
import io.selmelor.wovnkt.pageData
import io.selmelor.wovnkt.shownTitle
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Source text of the first sample post's title; setUp maps it to an English translation.
 */
private const val firstTitle = "WEBサイト翻訳・多言語化サービスLingoweaveって何？？"

/**
 * The very tall screen lets the RecyclerView lay out every row, so childCount equals the number of
 * posts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h4000dp")
class MainActivityTest {
    @Before
    fun setUp() {
        loadWovn(pageData(mapOf(firstTitle to "What is Lingoweave?", "Lingoweave ブログ" to "Lingoweave Blog")))
    }

    /**
     * Returns the controller so a test can drive pause and resume itself.
     */
    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup()

    /**
     * Idles first so pending binds and translations have run before the titles are read.
     */
    private fun titles(activity: MainActivity): List<String> {
        idleUntil { true }
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        return List(list.childCount) { list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }
    }

    /** Lets the drawer's slide run its frames (Robolectric draws none) until it is closed. */
    private fun settle(drawer: DrawerLayout) = idleUntil {
        // computeScroll advances the drawer's slide by one step each pass, since no frames are
        // drawn.
        drawer.computeScroll()
        !drawer.isDrawerOpen(GravityCompat.START)
    }

    /**
     * Reads the language the activity stored under the CURRENT_LANG file and the language key.
     */
    private fun storedLanguage() = RuntimeEnvironment.getApplication()
        .getSharedPreferences("CURRENT_LANG", Context.MODE_PRIVATE).getString("language", null)

    @Test
    fun launchShowsToolbarDrawerAndSamplePostsInTheStoredLanguage() {
        val activity = launch().get()
        assertEquals(Lang.japanese, Wovn.getCurrentLang())
        assertEquals(3, titles(activity).size)
        assertEquals(firstTitle, titles(activity)[0])
        assertEquals("Lingoweave ブログ", activity.findViewById<Toolbar>(R.id.toolbar).shownTitle())
        val nav = activity.findViewById<NavigationView>(R.id.nav_view)
        assertTrue(nav.menu.findItem(R.id.nav_japanese).isChecked)

        // commit writes synchronously, so the next launch reads en.
        RuntimeEnvironment.getApplication().getSharedPreferences("CURRENT_LANG", Context.MODE_PRIVATE)
            .edit().putString("language", "en").commit()
        val english = launch().get()
        assertEquals("What is Lingoweave?", titles(english)[0])
        assertEquals("Lingoweave Blog", english.findViewById<Toolbar>(R.id.toolbar).shownTitle())
    }

    @Test
    fun drawerSwitchesLanguageAndBackClosesItFirst() {
        val activity = launch().get()
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        val nav = activity.findViewById<NavigationView>(R.id.nav_view)
        drawer.openDrawer(GravityCompat.START, false)
        // Selecting the English item switches the language, checks that item and starts closing
        // the drawer.
        nav.menu.performIdentifierAction(R.id.nav_english, 0)
        settle(drawer)
        assertEquals(Lang.english, Wovn.getCurrentLang())
        assertEquals("What is Lingoweave?", titles(activity)[0])
        assertTrue(nav.menu.findItem(R.id.nav_english).isChecked)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))

        // Going back to Japanese restores the source titles.
        nav.menu.performIdentifierAction(R.id.nav_japanese, 0)
        assertEquals(firstTitle, titles(activity)[0])

        drawer.openDrawer(GravityCompat.START, false)
        // Back with the drawer open closes the drawer and leaves the activity running.
        activity.onBackPressed()
        settle(drawer)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun pauseStoresTheLanguageAndResumeRestoresIt() {
        val controller = launch()
        // pause stores the current language; resume puts it back even after the language was
        // changed meanwhile, and the rows follow.
        Wovn.changeLang(Lang.english)
        controller.pause()
        assertEquals("en", storedLanguage())
        Wovn.changeLang(Lang.japanese)
        controller.resume()
        assertEquals(Lang.english, Wovn.getCurrentLang())
        assertEquals(3, titles(controller.get()).size)
        assertEquals("What is Lingoweave?", titles(controller.get())[0])
    }

    @Test
    fun thumbnailIsLoadedOrItsViewHidden() {
        val server = MockWebServer()
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        // Serves a PNG whose width tells which response an image view ended up showing.
        fun png(width: Int) = MockResponse().setBody(Buffer().write(ByteArrayOutputStream().also {
            javax.imageio.ImageIO.write(java.awt.image.BufferedImage(width, 3, 1), "png", it)
        }.toByteArray()))
        server.enqueue(png(4))
        val activity = launch().get()
        val adapter = PostListAdapter(listOf(
            Post("with image", "", "", server.url("/a.png").toString()),
            Post("without image", "", "", null),
            Post("slow image", "", "", server.url("/b.png").toString())))
        val parent = FrameLayout(activity)
        // Binds two rows to the first two posts; post 1 has no image URL.
        val rows = List(2) { adapter.onCreateViewHolder(parent, 0).also { row -> adapter.onBindViewHolder(row, it) } }
        fun width(row: Int) = (rows[row].image.drawable as BitmapDrawable?)?.bitmap?.width
        assertTrue(idleUntil { width(0) == 4 })
        // A post without an image hides its view and gives it zero height.
        assertEquals(View.INVISIBLE, rows[1].image.visibility)
        assertEquals(0, rows[1].image.layoutParams.height)

        // Recycled rows: the old image goes at once, a late download for the old post is not shown,
        // and a hidden image view comes back for a post with an image.
        server.enqueue(png(2).setHeadersDelay(300, TimeUnit.MILLISECONDS))
        // Responses go out in order: the delayed 2-wide one answers b.png, the 4-wide ones the
        // later requests.
        server.enqueue(png(4))
        server.enqueue(png(4))
        // Rebinding to the slow post clears the old drawable at once.
        adapter.onBindViewHolder(rows[0], 2)
        assertNull(rows[0].image.drawable)
        // Waits until b.png has been requested, so its late reply arrives after row 0 is bound to
        // post 0 again.
        assertTrue(idleUntil { server.requestCount == 2 })
        adapter.onBindViewHolder(rows[0], 0)
        adapter.onBindViewHolder(rows[1], 0)
        assertTrue(idleUntil { width(0) == 4 && width(1) == 4 })
        // Sleeps past the 300 ms delay so the stale 2-wide image has arrived; width 4 shows it was
        // not applied.
        Thread.sleep(500)
        idleUntil { true }
        assertEquals(4, width(0))
        assertEquals(View.VISIBLE, rows[1].image.visibility)
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, rows[1].image.layoutParams.height)
        server.shutdown()
    }

    @Test
    fun openPostStartsPostActivityWithThePost() {
        val activity = launch().get()
        val row = activity.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0)
        row.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(PostActivity::class.java.name, intent.component!!.className)
        assertEquals(firstTitle, intent.getStringExtra("io.selmelor.wovnktdemo.TITLE"))
        assertTrue(intent.getStringExtra("io.selmelor.wovnktdemo.IMAGE")!!.startsWith("https://"))

        // A blank image extra makes PostActivity hide its image view.
        val shown = Intent(intent).putExtra("io.selmelor.wovnktdemo.IMAGE", " ")
        val post = Robolectric.buildActivity(PostActivity::class.java, shown).setup().get()
        assertEquals(firstTitle, post.findViewById<TextView>(R.id.title).text.toString())
        assertTrue(post.findViewById<TextView>(R.id.content).text.toString().startsWith("「Lingoweaveってどんなサービスなの？」"))
        assertEquals(View.INVISIBLE, post.findViewById<ImageView>(R.id.image).visibility)
    }

    @Test
    fun feedArticlesAreListed() {
        val server = MockWebServer()
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        server.enqueue(MockResponse().setBody("""<?xml version="1.0"?>
            <rss version="2.0" xmlns:content="http://purl.org/rss/1.0/modules/content/"><channel>
            <item><title>Feed post</title><description>Short</description>
            <content:encoded><![CDATA[<p>Long</p>]]></content:encoded>
            <enclosure url="http://127.0.0.1/p.png" type="image/png"/></item>
            <item><title>Second</title></item>
            </channel></rss>"""))
        val articles = runBlocking { Parser().getArticles(server.url("/feed").toString()) }
        assertEquals(listOf("Feed post", "Second"), articles.map { it.title })
        assertEquals("<p>Long</p>", articles[0].content)
        assertEquals("http://127.0.0.1/p.png", articles[0].image)
        assertEquals(null, articles[1].image)

        val activity = launch().get()
        // Feed articles follow the three sample posts, so the first title is unchanged, the first
        // feed post is at index 3 and there are five rows.
        activity.preparePosts(articles)
        assertEquals(listOf(firstTitle), titles(activity).take(1))
        assertEquals("Feed post", titles(activity)[3])
        assertEquals(5, titles(activity).size)
        server.shutdown()
    }
}
