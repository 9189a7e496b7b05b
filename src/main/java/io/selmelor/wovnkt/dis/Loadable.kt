/*
 * Declares load, which takes a token and a host and passes WebData to success.
 */
package io.selmelor.wovnkt.dis

import io.selmelor.wovnkt.WebData

interface Loadable {

    fun load(token: String, wovnHost: String, success: (WebData) -> Unit)
}
