/*
 * Exercises ReportStore against a local MockWebServer while a NetworkMonitorable registered in
 * DIContainer answers from the wifi field, so a test can change the network state between calls.
 * Reports are read back as recorded POST bodies; nextReport waits up to five seconds and yields
 * null if none came. Each test enqueues one MockResponse per post it expects before the call that
 * should send it, because the store starts its post from inside that call.
 */
package io.selmelor.wovnkt

import io.selmelor.wovnkt.dis.DIContainer
import io.selmelor.wovnkt.dis.NetworkMonitorable
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ReportStoreTest {
    private val server = MockWebServer()
    /**
     * Nullable so a test can model an unknown network; the store sends only when usingWifi returns
     * exactly true, so null and false both hold values back.
     */
    private var wifi: Boolean? = true
    /**
     * JUnit makes a new test instance per method, so every test starts with an empty store and no
     * token, host or report flag.
     */
    private val store = ReportStore()

    @Before
    fun setUp() {
        // Port 0 takes any free port on loopback, and server.url then gives the matching base URL.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0)
        // usingWifi reads the field each time it is called, so a later assignment to wifi affects
        // the next send.
        DIContainer.register(NetworkMonitorable::class.java) {
            object : NetworkMonitorable {
                override fun usingWifi() = wifi
            }
        }
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Sets both things send needs besides Wi-Fi; the trailing slash is trimmed so the post goes to
     * /report_values/tok rather than a doubled slash.
     */
    private fun enable(reportValues: Boolean = true) {
        store.setReportInformation("tok", server.url("/").toString().trimEnd('/'))
        store.setJsonData(JSONObject().put("report_values", reportValues))
    }

    private fun nextReport(): JSONObject? =
        server.takeRequest(5, TimeUnit.SECONDS)?.let { JSONObject(it.body.readUtf8()) }

    /**
     * Reads a JSON string array into a List; the key defaults to text_vals, and the image list is
     * read with img_vals.
     */
    private fun JSONObject.texts(key: String = "text_vals") =
        getJSONArray(key).let { a -> List(a.length()) { a.getString(it) } }

    @Test
    fun reportsEachValueOnceToTheTokensPath() {
        server.enqueue(MockResponse())
        server.enqueue(MockResponse())
        // The second setter already finds everything but a pending value, so the first post
        // happens inside addSrc.
        enable()
        store.addSrc("Hello")
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("POST", request.method)
        assertEquals("/report_values/tok", request.path)
        val body = JSONObject(request.body.readUtf8())
        assertEquals(listOf("Hello"), body.texts())
        assertEquals(0, body.getJSONArray("img_vals").length())

        // Hello was already seen, so it is not pending again; the second post carries an empty
        // text list and only the image.
        store.addSrc("Hello")
        store.addImageSrc("data:image/jpeg;base64,AA")
        val second = nextReport()!!
        assertEquals(emptyList<String>(), second.texts())
        assertEquals(listOf("data:image/jpeg;base64,AA"), second.texts("img_vals"))
    }

    /**
     * Each add is held by a different gate: no host yet, no project data, report_values false,
     * network null, then cellular. Nothing is lost, and the linked set keeps insertion order, so
     * the final Wi-Fi post lists all six.
     */
    @Test
    fun sendsNothingBeforeSettersWhenOffOrOffWifi() {
        store.addSrc("early")
        store.setReportInformation("tok", server.url("/").toString().trimEnd('/'))
        store.addSrc("no options yet")
        store.setJsonData(JSONObject().put("report_values", false))
        store.addSrc("off")
        wifi = null
        store.setJsonData(JSONObject().put("report_values", true))
        store.addSrc("unknown network")
        wifi = false
        store.addSrc("cellular")
        // Waits 300 ms for a request that must not arrive.
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS))

        server.enqueue(MockResponse())
        wifi = true
        store.addSrc("wifi")
        assertEquals(listOf("early", "no options yet", "off", "unknown network", "cellular", "wifi"),
            nextReport()!!.texts())
    }

    /**
     * getBoolean throws when report_values is absent, before the store takes the lock.
     */
    @Test(expected = org.json.JSONException::class)
    fun projectDataWithoutReportValuesThrows() {
        store.setJsonData(JSONObject())
    }

    @Test
    fun failedSendIsRetried() {
        ShadowLog.clear()
        // The 500 reply makes the callback put the texts back into pending; the 200 reply is for
        // the retry.
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse())
        enable()
        store.addSrc("first")
        assertEquals(listOf("first"), nextReport()!!.texts())
        val deadline = System.currentTimeMillis() + 5000
        // The requeue runs on OkHttp's callback thread after the first body was recorded, so the
        // test polls the log every 10 ms for up to five seconds; adding second earlier could post
        // it alone.
        while (ShadowLog.getLogsForTag(TAG).none { it.msg.startsWith("Failed to report values") }) {
            check(System.currentTimeMillis() < deadline) { "the failure was not logged" }
            Thread.sleep(10)
        }
        store.addSrc("second")
        assertEquals(listOf("first", "second"), nextReport()!!.texts())
    }
}
