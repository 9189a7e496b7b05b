/*
 * Creates WovnInitProvider under Robolectric with an AssetsOpener that serves a given properties
 * text, then checks the outcome through Wovn's public calls and the messages logged under TAG. A
 * null text makes open throw FileNotFoundException, as a missing file would. Other tests feed page
 * and project data straight through loadWovn to reach the error paths of parsing.
 */
package io.selmelor.wovnkt

import io.selmelor.wovnkt.dis.AssetsOpener
import io.selmelor.wovnkt.dis.DIContainer
import java.io.FileNotFoundException
import java.io.InputStream
import java.net.InetAddress
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class WovnInitProviderTest {
    @Before
    fun setUp() {
        // resetWovn drops earlier DIContainer registrations and data; clearing ShadowLog makes
        // errors list only this test's messages.
        resetWovn()
        ShadowLog.clear()
    }

    private fun start(properties: String?) {
        DIContainer.register(AssetsOpener::class.java) {
            object : AssetsOpener {
                override fun open(): InputStream =
                    properties?.byteInputStream() ?: throw FileNotFoundException("wovn.properties")
            }
        }
        Robolectric.buildContentProvider(WovnInitProvider::class.java).create()
    }

    private fun errors() = ShadowLog.getLogsForTag(TAG).map { it.msg }

    @Test
    fun providerLoadsDataFromTheDevHost() {
        val server = MockWebServer()
        // Only the two exact paths with their query strings get bodies; any other request gets
        // 404, so a changed path or query makes the load fail.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when (request.path) {
                "/js_data/json/1/tok/?version=kotlin0&app_type=Android" -> MockResponse().setBody(pageData().toString())
                "/domain/options/tok?v=kotlin0" -> MockResponse().setBody("""{"report_values": false}""")
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        // devHost carries host and port with no scheme, pointing the provider at the local server.
        start("token=tok\nisDev=true\ndevHost=127.0.0.1:${server.port}\n")
        // Loading finishes through the main looper, so the test runs it until a default language
        // appears.
        assertTrue(idleUntil { Wovn.getDefaultLang() != null })
        Wovn.changeLang(Lang.english)
        assertEquals("Hello", Wovn.getTranslation("こんにちは")!!.dst)
        server.shutdown()
    }

    @Test
    fun missingFileOrTokenIsLoggedAndNothingLoads() {
        // Each start builds a new provider; the second has no token, so its error is the last
        // message.
        start(null)
        assertEquals(listOf("Cannot read wovn.properties"), errors())
        start("isDev=true\n")
        assertEquals("wovn.properties doesn't have `token` key", errors().last())
        assertNull(Wovn.getDefaultLang())
    }

    @Test
    fun badProjectOrPageDataIsLoggedAndNothingLoads() {
        // A page without text_vals is rejected; the next load keeps that state and sends project
        // data without report_values.
        loadWovn(pageData().apply { remove("text_vals") })
        assertTrue(errors().last().startsWith("Invalid page data"))
        loadWovn(pageData(), reset = false, project = JSONObject())
        assertTrue(errors().last().startsWith("Content from wovn has wrong format."))
        assertNull(Wovn.getDefaultLang())
    }
}
