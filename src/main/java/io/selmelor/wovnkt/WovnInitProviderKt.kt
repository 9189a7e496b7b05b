package io.selmelor.wovnkt

/**
 * Asset read at startup; must contain `token`, may contain `isDev`.
 */
internal const val PROPERTY_FILE_NAME = "wovn.properties"
