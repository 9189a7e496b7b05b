/*
 * Tells whether the active network uses Wi-Fi, taking the Context from DIContainer. It returns
 * null when no Context is registered or the connectivity service is not a ConnectivityManager.
 * From API 23 it reads the capabilities of the active network; older versions check the active
 * NetworkInfo's type and connection state.
 */
package io.selmelor.wovnkt

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import io.selmelor.wovnkt.dis.DIContainer
import io.selmelor.wovnkt.dis.NetworkMonitorable

object NetworkManager : NetworkMonitorable {
    @SuppressLint("ObsoleteSdkInt", "NewApi")
    override fun usingWifi(): Boolean? {
        val context =
            DIContainer.resolve(Context::class.java)
                ?: return null
        val conMan = context.getSystemService(Context.CONNECTIVITY_SERVICE)
        if (conMan !is ConnectivityManager) {
            return null
        }

        // On API 23 and later, the result is also null when there is no active network or no
        // capabilities; the older path gives false in those cases.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val activeNetwork = conMan.activeNetwork
            if (activeNetwork == null) {
                null
            } else {
                conMan.getNetworkCapabilities(activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
            }
        } else {
            conMan.activeNetworkInfo.let {
                it != null && it.isConnected && it.type == ConnectivityManager.TYPE_WIFI
            }
        }
    }
}
