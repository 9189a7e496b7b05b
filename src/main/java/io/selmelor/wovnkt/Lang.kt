/*
 * Describes a language by a code string. The companion holds one shared instance per supported
 * language, plus a map from code to instance. localeLang uses that map to turn the device's
 * default Locale into one of those instances, or null when none matches. Two instances count as
 * equal when their codes match, so a lookup result can be compared with the named constants.
 */
package io.selmelor.wovnkt

import java.util.Locale

/**
 * The constructor is internal, so code outside this module can only get a Lang from the companion
 * constants.
 */
class Lang internal constructor(internal val code: String) {
    companion object {
        @JvmStatic val arabic = Lang("ar")
        @JvmStatic val basque = Lang("eu")
        @JvmStatic val bengali = Lang("bn")
        @JvmStatic val bulgarian = Lang("bg")
        @JvmStatic val catalan = Lang("ca")
        /**
         * The Chinese codes carry a script suffix instead of a plain two-letter code, so
         * localeLang chooses them by country rather than through a direct lookup of the locale
         * language.
         */
        @JvmStatic val simplifiedChinese = Lang("zh-CHS")
        @JvmStatic val traditionalChinese = Lang("zh-CHT")
        @JvmStatic val danish = Lang("da")
        @JvmStatic val dutch = Lang("nl")
        @JvmStatic val english = Lang("en")
        @JvmStatic val finnish = Lang("fi")
        @JvmStatic val french = Lang("fr")
        @JvmStatic val galician = Lang("gl")
        @JvmStatic val german = Lang("de")
        @JvmStatic val greek = Lang("el")
        @JvmStatic val hebrew = Lang("he")
        @JvmStatic val hungarian = Lang("hu")
        @JvmStatic val indonesian = Lang("id")
        @JvmStatic val italian = Lang("it")
        @JvmStatic val japanese = Lang("ja")
        @JvmStatic val korean = Lang("ko")
        @JvmStatic val latvian = Lang("lv")
        @JvmStatic val malay = Lang("ms")
        @JvmStatic val burmese = Lang("my")
        @JvmStatic val nepali = Lang("ne")
        @JvmStatic val norwegian = Lang("no")
        @JvmStatic val persian = Lang("fa")
        @JvmStatic val polish = Lang("pl")
        @JvmStatic val portuguese = Lang("pt")
        @JvmStatic val russian = Lang("ru")
        @JvmStatic val spanish = Lang("es")
        @JvmStatic val swahili = Lang("sw")
        @JvmStatic val swedish = Lang("sv")
        @JvmStatic val thai = Lang("th")
        @JvmStatic val hindi = Lang("hi")
        @JvmStatic val turkish = Lang("tr")
        @JvmStatic val ukrainian = Lang("uk")
        @JvmStatic val urdu = Lang("ur")
        @JvmStatic val vietnamese = Lang("vi")

        /**
         * Each key must equal its instance's code, because localeLang looks up the locale's
         * language string here directly; a language with no key gives null.
         */
        internal val all: Map<String, Lang> =
            mapOf(
                "ar" to arabic,
                "eu" to basque,
                "bn" to bengali,
                "bg" to bulgarian,
                "ca" to catalan,
                "zh-CHS" to simplifiedChinese,
                "zh-CHT" to traditionalChinese,
                "da" to danish,
                "nl" to dutch,
                "en" to english,
                "fi" to finnish,
                "fr" to french,
                "gl" to galician,
                "de" to german,
                "el" to greek,
                "he" to hebrew,
                "hu" to hungarian,
                "id" to indonesian,
                "it" to italian,
                "ja" to japanese,
                "ko" to korean,
                "lv" to latvian,
                "ms" to malay,
                "my" to burmese,
                "ne" to nepali,
                "no" to norwegian,
                "fa" to persian,
                "pl" to polish,
                "pt" to portuguese,
                "ru" to russian,
                "es" to spanish,
                "sw" to swahili,
                "sv" to swedish,
                "th" to thai,
                "hi" to hindi,
                "tr" to turkish,
                "uk" to ukrainian,
                "ur" to urdu,
                "vi" to vietnamese
            )

        /**
         * Examples: zh with country TW gives traditionalChinese, zh with country CN gives
         * simplifiedChinese, iw gives hebrew, and an unlisted language such as xx gives null.
         */
        internal fun localeLang(): Lang? {
            val locale = Locale.getDefault()
            val lang = locale.language
            if (lang == "zh") {
                // Only TW selects traditional Chinese; every other country, including an empty
                // one, falls through to simplified.
                return if (locale.country == "TW") {
                    traditionalChinese
                } else {
                    simplifiedChinese
                }
            }

            // Android reports Hebrew and Indonesian by their legacy codes "iw" and "in".
            return all[when (lang) { "iw" -> "he"; "in" -> "id"; else -> lang }]
        }
    }

    /**
     * Equality looks only at code, so a Lang from the map equals the named constant with the same
     * code.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Lang) {
            code == other.code
        } else {
            false
        }
    }

    /**
     * Built from code alone so that it stays consistent with equals, which hashed collections
     * need.
     */
    override fun hashCode(): Int {
        return code.hashCode()
    }
}
