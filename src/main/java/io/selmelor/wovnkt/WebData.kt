/*
 * Downloads page data and project data for a token from a host in parallel and hands both to a
 * callback as one WebData. load builds two URLs from the path templates and enqueues two OkHttp
 * requests; each successful parse stores its JSON object, then calls didLoad. Under a lock,
 * didLoad calls success only once both objects are present and only the first time, so whichever
 * response arrives second triggers it. If either request fails or its body does not parse, success
 * is never called.
 */
package io.selmelor.wovnkt

import io.selmelor.wovnkt.dis.Loadable

import java.io.IOException
import java.net.URL
import java.util.concurrent.locks.ReentrantLock

import kotlin.concurrent.withLock

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

/**
 * The token replaces %s and the host is prepended, so host H and token T give
 * H/js_data/json/1/T/?version=kotlin0&app_type=Android.
 */
private const val pagePathTemplate = "/js_data/json/1/%s/?version=kotlin0&app_type=Android"
private const val projectPathTemplate = "/domain/options/%s?v=kotlin0"

class WebData(
    internal val pageData: JSONObject,
    internal val projectData: JSONObject
) {

    companion object : Loadable {
        /**
         * Returns right after enqueuing; success runs later on an OkHttp callback thread, not on
         * the caller's thread.
         */
        override fun load(token: String, wovnHost: String, success: (WebData) -> Unit) {
            val pageUrl = buildPageUrl(token, wovnHost) ?: return
            val projectUrl = buildProjectUrl(token, wovnHost) ?: return

            var pageDataToBeSet: JSONObject? = null
            var projectDataToBeSet: JSONObject? = null

            var loaded = false // should be only called once

            val lock = ReentrantLock()
            // Called from both response callbacks; the first call finds one object still null and
            // does nothing, leaving the work to the second.
            val didLoad = {
                lock.withLock {
                    if (!loaded) {
                        pageDataToBeSet?.let { pageData ->
                            projectDataToBeSet?.let { projectData ->
                                success(WebData(pageData, projectData))
                                loaded = true
                            }
                        }
                    }
                }
            }

            // One client sends both requests, so they run concurrently and may complete in either
            // order.
            val client = OkHttpClient()

            val pageRequest = Request.Builder().url(pageUrl).build()
            client.newCall(pageRequest).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Logger.error("Failed to connect page data: ${e.message ?: ""}")
                }

                override fun onResponse(call: Call, response: Response) {
                    val jsonString = response.body()?.string()
                    try {
                        pageDataToBeSet = JSONObject(jsonString)
                    } catch (e: JSONException) {
                        Logger.error("Failed to parse page data")
                        // Returning here skips didLoad, so this half stays null and success never
                        // fires for this load.
                        return
                    }
                    didLoad()
                }
            })

            val projectRequest = Request.Builder().url(projectUrl).build()
            client.newCall(projectRequest).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Logger.error("Failed to connect project data: ${e.message ?: ""}")
                }

                override fun onResponse(call: Call, response: Response) {
                    val jsonString = response.body()?.string()
                    try {
                        projectDataToBeSet = JSONObject(jsonString)
                    } catch (e: JSONException) {
                        Logger.error("Failed to parse project data")
                        return
                    }
                    didLoad()
                }
            })
        }

        private fun buildPageUrl(token: String, wovnHost: String): URL? {
            val uriString = wovnHost + String.format(pagePathTemplate, token)
            return URL(uriString)
        }

        private fun buildProjectUrl(token: String, wovnHost: String): URL? {
            val uriString = wovnHost + String.format(projectPathTemplate, token)
            return URL(uriString)
        }
    }

}
