/*
 * Launches the demo app under Robolectric with its real manifest and resources and prints what the
 * screen shows, for reading by a person rather than by assertions. Each provider the manifest
 * declares is built by class name and created with its ProviderInfo before the activity starts, so
 * anything they start at app start is already under way. Wi-Fi is set on the shadow
 * ConnectivityManager first, then the main looper is run until the default language is known, or
 * five seconds pass, before the toolbar title and each laid-out row are printed.
 */
package io.selmelor.wovnktdemo

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.widget.TextView
import io.selmelor.wovnkt.Wovn
import io.selmelor.wovnkt.idleUntil
import io.selmelor.wovnkt.shownTitle
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Not a test: the host's part for start.sh. It creates the manifest's providers as Android does at
 * app start, puts the device on Wi-Fi, launches MainActivity and prints the screen once the
 * translation data has loaded. Run only by name (-Dtest=DemoHost).
 */
@RunWith(RobolectricTestRunner::class)
class DemoHost {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // providers is null when the manifest declares none, hence the safe call.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        onWifi()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The result is ignored; if data never loads, the printed language says so.
        idleUntil { Wovn.getDefaultLang() != null }
        // One more pass lets views pick up the translations the load produced.
        idleUntil { true }
        println("language: ${Wovn.getCurrentLang()?.code ?: "none (data not loaded)"}")
        println("toolbar: ${activity.findViewById<Toolbar>(R.id.toolbar).shownTitle()}")
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        for (i in 0 until list.childCount) {
            val row = list.getChildAt(i)
            println("- ${row.findViewById<TextView>(R.id.title).text}")
            // Only the first line of each description is printed.
            println("  ${row.findViewById<TextView>(R.id.description).text.lines().first()}")
        }
    }

    /**
     * Gives the active network capabilities with a Wi-Fi transport, so code checking the
     * connection type through ConnectivityManager sees Wi-Fi.
     */
    private fun onWifi() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }
}
