/*
 * Runs library setup from the ContentProvider onCreate hook, which the platform calls at app
 * startup; the data methods only return null or zero. Setup reads the properties asset, or a
 * stream from an AssetsOpener in DIContainer, and requires a token. It then registers the context
 * and starts loading.
 */
package io.selmelor.wovnkt

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import io.selmelor.wovnkt.dis.AssetsOpener
import io.selmelor.wovnkt.dis.DIContainer
import java.io.IOException
import java.util.Properties

/**
 * Asset read at startup; must contain `token`, may contain `isDev` and `devHost`.
 */
internal const val PROPERTY_FILE_NAME = "wovn.properties"

internal class WovnInitProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        buildWovn()
        return false
    }

    private fun buildWovn() {
        // A missing context, an unreadable file or an absent token each log and return, leaving
        // Wovn with its empty instance.
        val context = context ?: run {
            Logger.error("Cannot get context")
            return
        }
        val properties = try {
            val assetsOpener = DIContainer.resolve(AssetsOpener::class.java)
            val inputStream = assetsOpener?.open() ?: context.assets.open(PROPERTY_FILE_NAME)
            Properties().also { p ->
                inputStream.use {
                    p.load(inputStream)
                }
            }
        } catch (e: IOException) {
            Logger.error("Cannot read $PROPERTY_FILE_NAME")
            return
        }
        val token = properties.getProperty("token") ?: run {
            Logger.error("$PROPERTY_FILE_NAME doesn't have `token` key")
            return
        }
        // toBoolean yields true only for "true" in any letter case, so "yes" or a missing key
        // selects the production hosts.
        val isDev = properties.getProperty("isDev")?.toBoolean() ?: false
        Wovn.registerContext(context)
        // A missing devHost is passed as null, and loadData then falls back to localhostAddress.
        Wovn.loadData(token, isDev, properties.getProperty("devHost"))
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun getType(uri: Uri): String? = null
}
