package io.selmelor.wovnkt

/*
Use this client for consuming WOVN APIs. (after wovn has been initiated)

Example:
    Wovn.async { wovnClient ->
        // use wovnClient
    }
 */
public class WovnClient internal constructor(
        private val currentLang: Lang,
        private val translationStore: TranslationStore
) {
    /**
     * Uses the language captured when this client was built; later changeLang calls don't affect
     * it.
     */
    fun translate(src: String): String? {
        return translationStore.getTranslation(currentLang, src)
    }
}
