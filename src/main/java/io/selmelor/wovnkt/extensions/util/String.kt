/*
 * Normalizes text: replacement characters become a literal backslash-b, whitespace runs collapse
 * to one space, and both ends are trimmed, so "  a\n\n b " gives "a b".
 */
package io.selmelor.wovnkt.extensions.util

private val replaceCharReg = Regex("\\ufffd")
private val spaceReg = Regex("[\\n \\t\\u0020\\u0009\\u000C\\u200B\\u000D\\u000A]+")
private val trimReg = Regex("""^[\s\u00A0\uFEFF\u1680\u180E\u2000-\u200A\u202F\u205F\u3000]+|[\s\u00A0\uFEFF\u1680\u180E\u2000-\u200A\u202F\u205F\u3000]+$""")

val String.normalizedText: String
    get() = replace(replaceCharReg, Regex.escapeReplacement("\\b"))
        .replace(spaceReg, " ")
        .replace(trimReg, "")
