/*
 * Marks a property that records which language it currently holds, or null.
 */
package io.selmelor.wovnkt.extensions.ui.translationproperty

import io.selmelor.wovnkt.Lang

interface TranslationProperty {
    var currentLang: Lang?
}
