package io.selmelor.wovnkt

import io.selmelor.wovnkt.dis.DIContainer
import io.selmelor.wovnkt.dis.NetworkMonitorable

import java.io.IOException
import java.util.concurrent.locks.ReentrantLock

import kotlin.concurrent.withLock

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import org.json.JSONArray
import org.json.JSONObject

private const val reportPathTemplate = "/report_values/%s"

/**
 * Keeps each normalized text and image data URI that look-ups see, and posts the ones not yet
 * reported to `<eeHost>/report_values/<token>` when the project data enables `report_values` and
 * the device is on Wi-Fi. Nothing is sent before both setters have run; values whose send fails
 * stay for the next try.
 */
class ReportStore {
    private var token: String? = null
    private var eeHost: String? = null
    private var reportValues = false

    private val seenSrcs = mutableSetOf<String>()
    private val seenImageSrcs = mutableSetOf<String>()
    private val pendingSrcs = linkedSetOf<String>()
    private val pendingImageSrcs = linkedSetOf<String>()
    private val lock = ReentrantLock()

    internal fun setReportInformation(token: String, eeHost: String) {
        lock.withLock {
            this.token = token
            this.eeHost = eeHost
        }
        send()
    }

    /**
     * Throws JSONException when the project data has no boolean `report_values`.
     */
    internal fun setJsonData(projectData: JSONObject) {
        val reportValues = projectData.getBoolean("report_values")
        lock.withLock {
            this.reportValues = reportValues
        }
        send()
    }

    internal fun addSrc(text: String) {
        lock.withLock {
            if (seenSrcs.add(text)) pendingSrcs.add(text)
        }
        send()
    }

    internal fun addImageSrc(dataURI: String) {
        lock.withLock {
            if (seenImageSrcs.add(dataURI)) pendingImageSrcs.add(dataURI)
        }
        send()
    }

    private fun send() {
        lock.withLock {
            val token = token ?: return
            val eeHost = eeHost ?: return
            if (!reportValues) return
            if (pendingSrcs.isEmpty() && pendingImageSrcs.isEmpty()) return
            // Asked only once there is something to send, since every look-up ends here.
            val network = DIContainer.resolve(NetworkMonitorable::class.java) ?: NetworkManager
            if (network.usingWifi() != true) return
            val texts = pendingSrcs.toList()
            val images = pendingImageSrcs.toList()
            pendingSrcs.clear()
            pendingImageSrcs.clear()
            post(eeHost + String.format(reportPathTemplate, token), texts, images)
        }
    }

    private fun post(url: String, texts: List<String>, images: List<String>) {
        val body = JSONObject()
            .put("text_vals", JSONArray(texts))
            .put("img_vals", JSONArray(images))
            .toString()
        val request = Request.Builder()
            .url(url)
            .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body))
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                retry(texts, images, e.message ?: "")
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    if (!it.isSuccessful) retry(texts, images, "HTTP ${it.code()}")
                }
            }
        })
    }

    private fun retry(texts: List<String>, images: List<String>, reason: String) {
        Logger.error("Failed to report values: $reason")
        lock.withLock {
            pendingSrcs.addAll(texts)
            pendingImageSrcs.addAll(images)
        }
    }

    private companion object {
        val client = OkHttpClient()
    }
}
