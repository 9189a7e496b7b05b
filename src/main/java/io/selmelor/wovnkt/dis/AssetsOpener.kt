/*
 * Supplies one InputStream from open, which takes no arguments to choose a source.
 */
package io.selmelor.wovnkt.dis

import java.io.InputStream

interface AssetsOpener {
    fun open(): InputStream
}
