package io.selmelor.wovnktdemo

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.widget.TextView
import io.selmelor.wovnkt.Wovn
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
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        onWifi()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val deadline = System.currentTimeMillis() + 10_000
        while (Wovn.getDefaultLang() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
        println("language: ${Wovn.getCurrentLang()?.code ?: "none (data not loaded)"}")
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        val title = (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<TextView>()
        println("toolbar: ${title.firstOrNull()?.text}")
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        for (i in 0 until list.childCount) {
            val row = list.getChildAt(i)
            println("- ${row.findViewById<TextView>(R.id.title).text}")
            println("  ${row.findViewById<TextView>(R.id.description).text.lines().first()}")
        }
    }

    private fun onWifi() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }
}
