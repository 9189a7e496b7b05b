/*
 * Declares usingWifi, whose result may be null as well as true or false.
 */
package io.selmelor.wovnkt.dis

interface NetworkMonitorable {
    fun usingWifi(): Boolean?
}
