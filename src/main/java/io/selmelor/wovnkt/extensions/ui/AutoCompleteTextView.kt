/*
 * Registers each String item of an AutoCompleteTextView's ArrayAdapter as a translation property
 * keyed by its position, then swaps the adapter's contents for their translations. register stores
 * a SingleSrcTranslationProperty in the default language for each String item that has no property
 * yet, and calls translate only if it added one. translate collects a translation for each item
 * and replaces the adapter contents on the main thread, but only when it has one for every item.
 */
package io.selmelor.wovnkt.extensions.ui

import android.os.Handler
import android.os.Looper
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView

import io.selmelor.wovnkt.Logger
import io.selmelor.wovnkt.Wovn
import io.selmelor.wovnkt.extensions.ui.translationproperty.SingleSrcTranslationProperty

internal fun AutoCompleteTextView.register() {
    // Views whose adapter is not an ArrayAdapter are left alone, since only an ArrayAdapter is
    // edited here.
    val viewAdapter = adapter as? ArrayAdapter<*> ?: return
    var isModified = false
    repeat(viewAdapter.count) { number ->
        if (viewAdapter.getItem(number) !is String) return@repeat
        val property = Wovn.getProperty(this, getAdapterPropertyName(number))
        // Existing properties are kept, so a second register call leaves the stored sources as
        // they are and starts no translation.
        if (property == null) {
            Wovn.setProperty(
                this,
                getAdapterPropertyName(number),
                SingleSrcTranslationProperty(viewAdapter.getItem(number) as String, Wovn.getDefaultLang())
            )
            isModified = true
        }
    }

    if (isModified) {
        translate()
    }
}

internal fun AutoCompleteTextView.translate() {
    if (!shouldTranslate()) return

    val viewAdapter = adapter as? ArrayAdapter<Any> ?: return
    val newItems = mutableListOf<String>()
    repeat(viewAdapter.count) { number ->
        if (viewAdapter.getItem(number) !is String) return@repeat
        val property = Wovn.getProperty(this, getAdapterPropertyName(number)) ?: return@repeat
        val newItem = property.translate() ?: return@repeat
        newItems.add(newItem)
    }

    // Only replace the items when every item has a translation
    if (newItems.size != viewAdapter.count) {
        return
    }

    newItems.let {
        // Adapter changes are made on the main thread; from any other thread the work is posted to
        // the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setAdapterTextInsideMainThread(viewAdapter, it)
        } else {
            Handler(Looper.getMainLooper()).post {
                setAdapterTextInsideMainThread(viewAdapter, it)
            }
        }
    }
}

private const val ADAPTER_PROPERTY_PREFIX = "__adapter__:"
/**
 * For example, item 2 gets the key "__adapter__:2".
 */
private fun getAdapterPropertyName(number: Int) = "$ADAPTER_PROPERTY_PREFIX$number"

private fun setAdapterTextInsideMainThread(adapter: ArrayAdapter<Any>, newItems: Collection<Any>) {
    // An ArrayAdapter built on a fixed-size list, such as one from Arrays.asList, throws
    // UnsupportedOperationException on clear; the items then stay untranslated and only a warning
    // is logged.
    val isClearSucceeded = try {
        adapter.clear()
        true
    } catch (e: UnsupportedOperationException) {
        Logger.warn("Cannot translate contents inside AutoCompleteTextView, because contents is immutable")
        false
    }

    if (isClearSucceeded) {
        adapter.addAll(newItems)
        adapter.notifyDataSetChanged() // Notify suggestion list is updated
    }
}
