package io.selmelor.wovnkt

/**
 * Asset read at startup; must contain `token`, may contain `isDev` and `devHost`.
 */
internal const val PROPERTY_FILE_NAME = "wovn.properties"
