/*
 * Pairs a dst string with a Lang, compared on both values.
 */
package io.selmelor.wovnkt

data class TranslationInfo(val dst: String, val lang: Lang)
