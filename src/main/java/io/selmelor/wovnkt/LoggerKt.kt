package io.selmelor.wovnkt

/**
 * This is the shared log tag for Logger; const inlines it at each use.
 */
internal const val TAG = "WOVN"
