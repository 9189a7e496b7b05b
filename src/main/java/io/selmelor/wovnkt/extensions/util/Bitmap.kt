/*
 * Encodes a bitmap as a JPEG data URI, compressing at quality 0 and Base64-encoding without line
 * breaks; returns null when compression fails.
 */
package io.selmelor.wovnkt.extensions.util

import android.graphics.Bitmap
import android.util.Base64
import java.io.ByteArrayOutputStream

fun Bitmap.dataURI(): String? {
    val byteArrayOutputStream = ByteArrayOutputStream()
    return if (compress(Bitmap.CompressFormat.JPEG, 0, byteArrayOutputStream)) {
        "data:image/jpeg;base64," + Base64.encodeToString(
            byteArrayOutputStream.toByteArray(),
            Base64.NO_WRAP
        )
    } else null
}
